/*
 * TabLayout subclass that, after the parent adds each tab, looks up that tab's view and walks its
 * children, testing each one for being a TextView.
 */
package mp.wallypark.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public final class FontAwareTabLayout extends TabLayout
{
    public FontAwareTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void addTab(TabLayout.Tab tab, int position, boolean selected)
    {
        super.addTab(tab, position, selected);

        // The first child is taken as the strip that holds the tab views, and the tab's position
        // then indexes into it.
        ViewGroup slidingTabIndicator = (ViewGroup) getChildAt(0);
        ViewGroup tabView = (ViewGroup) slidingTabIndicator.getChildAt(tab.getPosition());

        final int tabChildCount = tabView.getChildCount();

        for (int i = 0; i < tabChildCount; i++)
        {
            boolean isTextView = tabView.getChildAt(i) instanceof TextView;
        }
    }
}
