/*
 * A TextInputLayout subclass whose constructors and addView pass straight through to the parent.
 * The two constructors that receive XML attributes also pass them to setFontPath, whose body is
 * empty, so the layout behaves like a plain TextInputLayout.
 */
package mp.wallypark.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

public class CalligraphyTextInputLayout extends TextInputLayout
{
	public CalligraphyTextInputLayout(final Context context)
    {
		super(context);
	}

	public CalligraphyTextInputLayout(final Context context, final AttributeSet attrs)
    {
		super(context, attrs);
		setFontPath(attrs);
	}

	public CalligraphyTextInputLayout(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
		super(context, attrs, defStyleAttr);
		setFontPath(attrs);
	}

    private void setFontPath(final AttributeSet attrs) {}

	@Override
	public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}
}
