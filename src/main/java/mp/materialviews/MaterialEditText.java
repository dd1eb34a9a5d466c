package mp.materialviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import text.matching.TextMatcher;

/**
 * Text field with a floating label, an underline and an error line below it (met_* attributes, see
 * app/resources/MaterialEditTextAttrs). Validators added with addValidator run on every change when
 * met_autoValidate is set, when the field loses focus with met_validateOnFocusLost, or on validate().
 * setError shows the message under the line instead of the platform's popup. The field sets its
 * own padding (app/resources/DimenIds) to make room for the label above and the line below.
 */
public class MaterialEditText extends AppCompatEditText {

    final MaterialFieldHelper helper;

    public MaterialEditText(Context context) {
        super(context);
        helper = new MaterialFieldHelper(this, null, 0);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new MaterialFieldHelper(this, attrs, 0);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new MaterialFieldHelper(this, attrs, defStyleAttr);
    }

    public void addValidator(TextMatcher validator) {
        helper.addValidator(validator);
    }

    /**
     * @return true when every validator accepts the text; otherwise the first failing one's message
     * is shown as the error
     */
    public boolean validate() {
        return helper.validate(true);
    }

    @Override
    public void setError(CharSequence error) {
        helper.setError(error);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        helper.setError(error);
    }

    @Override
    public CharSequence getError() {
        return helper.getError();
    }

    public void setFloatingLabelTextSize(int size) {
        helper.setLabelTextSize(size);
    }

    public void setFloatingLabelTextColor(int color) {
        helper.setLabelTextColor(color);
    }

    public void setMetTextColor(int color) {
        setTextColor(color);
    }

    public void setMetHintTextColor(int color) {
        setHintTextColor(color);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bottom text may wrap onto more lines at this width.
        helper.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        helper.updatePadding();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        helper.draw(canvas);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        helper.onFocusChanged(focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return helper.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
