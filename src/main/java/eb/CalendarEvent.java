package eb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import mp.calendar.CalendarDay;
import mp.wallypark.rel.R;

/**
 * One day cell of the calendar: its day number, on a filled circle when the day is selected.
 */
@SuppressLint("ViewConstructor")
public class CalendarEvent extends AppCompatTextView {

    public final CalendarDay day;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;
    public int circlePadding;
    public int dateColor;

    public CalendarEvent(Context context, CalendarDay day, int textAppearance) {
        super(context);
        this.day = day;
        setGravity(Gravity.CENTER);
        TextViewCompat.setTextAppearance(this, textAppearance);
        dateColor = getCurrentTextColor();
        setText(String.valueOf(day.day));
    }

    public CalendarDay getDate() {
        return day;
    }

    /**
     * @param selectable the day may be tapped (not before the minimum date)
     * @param inPage     the day belongs to the page shown (e.g. to its month)
     * @param shown      days of other months are drawn
     */
    public void setupState(boolean selectable, boolean inPage, boolean shown, boolean checked,
                           int selectionColor, int circlePadding) {
        this.checked = checked;
        this.circlePadding = circlePadding;
        circlePaint.setColor(selectionColor);
        setEnabled(selectable);
        setClickable(selectable);
        setVisibility(shown ? VISIBLE : INVISIBLE);
        int color;
        if (checked) {
            color = ContextCompat.getColor(getContext(), R.color.widgets_calendar_selected_text);
        } else if (!selectable) {
            color = ContextCompat.getColor(getContext(), R.color.widgets_calendar_disabled);
        } else if (!inPage) {
            color = ContextCompat.getColor(getContext(), R.color.widgets_calendar_other_month);
        } else {
            color = dateColor;
        }
        setTextColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (checked) {
            float radius = Math.min(getWidth(), getHeight()) / 2f - circlePadding;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(radius, 0), circlePaint);
        }
        super.onDraw(canvas);
    }
}
