/*
 * Draws one circle per page of a ViewPager and fills the current page's circle with a second
 * paint. setViewPager registers this view as a page-change listener and reads the current item;
 * after that, onPageSelected keeps current in step and redraws. The page count is read from the
 * pager's adapter on every measure and draw, so it is 0 until a pager with an adapter is set.
 */
package mp.wallypark.ui.customview.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import mp.wallypark.rel.R;

/**
 * One dot per page of a ViewPager; the current page's dot is filled in the primary colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public ViewPager viewPager;
    public int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.widgets_indicator_radius);
        pagePaint.setColor(ContextCompat.getColor(context, R.color.widgets_indicator_page));
        currentPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        // requestLayout is needed because the measured width depends on the new pager's page
        // count.
        requestLayout();
        invalidate();
    }

    public final int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // Each dot is 2·radius wide, with a gap of 2·radius between dots. For example, 3 pages at
        // radius 5 need 30 + 20 = 50 px plus padding, and the height adds 1 px to the diameter.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        // One step is a dot's width plus one gap, so dot centres sit 4·radius apart.
        float step = 4 * radius;
        // Centres the row in the actual width, then moves half a dot in to reach the first centre.
        // With width 100, 3 dots and radius 5: (100 - 50) / 2 + 5 = 30, so the centres are at 30,
        // 50 and 70.
        float start = (getWidth() - (count * 2 * radius + Math.max(0, count - 1) * 2 * radius)) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * step, y, radius, i == current ? currentPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection is tracked; scroll progress and scroll state are ignored, so the filled
        // dot jumps when a page is selected rather than sliding.
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
