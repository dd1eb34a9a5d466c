package mp.materialviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import text.matching.TextMatcher;

/**
 * Text field with a floating label, an underline and an error line below it (met_* attributes, see
 * app/resources/MaterialEditTextAttrs). Validators added with addValidator run on every change when
 * met_autoValidate is set. setError shows the message under the line instead of the platform's
 * popup. The field sets its own padding (app/resources/DimenIds) to make room for the label above
 * and the line below.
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
        helper.validators.add(validator);
    }

    @Override
    public void setError(CharSequence error) {
        helper.setError(error);
    }

    @Override
    public CharSequence getError() {
        return helper.error;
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
}
