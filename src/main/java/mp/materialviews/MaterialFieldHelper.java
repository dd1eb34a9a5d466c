package mp.materialviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.resources.DimenIds;
import app.resources.EditTextIds;
import app.resources.MaterialEditTextAttrs;
import mp.wallypark.rel.R;
import text.matching.TextMatcher;

/**
 * What MaterialEditText and MaterialAutoCompleteTextView share: the met_* attributes, a floating label
 * above the text, an underline, a bottom line for the error or helper text and a character counter,
 * a clear button, and the validators. The field draws nothing of this itself; it hands its draw,
 * focus and touch events here.
 */
final class MaterialFieldHelper implements TextWatcher {

    static final int LABEL_NONE = 0;
    static final int LABEL_HIGHLIGHT = 2;

    final EditText field;
    final List<TextMatcher> validators = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    int baseColor;
    int primaryColor;
    int errorColor;
    int underlineColor;
    int labelMode;
    CharSequence labelText;
    int labelTextColor;
    int labelTextSize;
    int labelPadding;
    boolean labelAlwaysShown;
    boolean labelAnimating;
    CharSequence helperText;
    boolean helperAlwaysShown;
    int helperTextColor;
    int bottomTextSize;
    int minBottomLines;
    int minCharacters;
    int maxCharacters;
    boolean checkCountAtBeginning;
    boolean hideUnderline;
    boolean autoValidate;
    boolean validateOnFocusLost;
    boolean showErrorOnAutoValidate;
    boolean singleLineEllipsis;
    Drawable clearDrawable;
    Typeface accentTypeface;

    final int spacing;
    final int lineHeight;
    final int ellipsisSize;
    final int innerTop;
    final int innerBottom;
    final int innerLeft;
    final int innerRight;

    CharSequence error;
    int measuredWidth;
    boolean typed;
    float labelFraction;
    ValueAnimator labelAnimator;

    MaterialFieldHelper(EditText field, AttributeSet attrs, int defStyleAttr) {
        this.field = field;
        Context context = field.getContext();
        spacing = context.getResources().getDimensionPixelSize(DimenIds.inner_components_spacing);
        ellipsisSize = context.getResources().getDimensionPixelSize(DimenIds.bottom_ellipsis_height);
        innerTop = context.getResources().getDimensionPixelSize(DimenIds.default_padding_top);
        innerBottom = context.getResources().getDimensionPixelSize(DimenIds.default_padding_bottom);
        innerLeft = context.getResources().getDimensionPixelSize(DimenIds.inner_padding_left);
        innerRight = context.getResources().getDimensionPixelSize(DimenIds.inner_padding_right);
        lineHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));

        TypedArray a = context.obtainStyledAttributes(attrs, MaterialEditTextAttrs.MaterialEditText, defStyleAttr, 0);
        baseColor = a.getColor(MaterialEditTextAttrs.MaterialEditText_met_baseColor,
                ContextCompat.getColor(context, R.color.widgets_field_base));
        primaryColor = a.getColor(MaterialEditTextAttrs.MaterialEditText_met_primaryColor, themeColor(context, R.attr.colorPrimary));
        errorColor = a.getColor(MaterialEditTextAttrs.MaterialEditText_met_errorColor,
                ContextCompat.getColor(context, R.color.widgets_field_error));
        underlineColor = a.getColor(MaterialEditTextAttrs.MaterialEditText_met_underlineColor, 0);
        labelMode = a.getInt(MaterialEditTextAttrs.MaterialEditText_met_floatingLabel, LABEL_NONE);
        labelText = a.getString(MaterialEditTextAttrs.MaterialEditText_met_floatingLabelText);
        labelTextSize = a.getDimensionPixelSize(MaterialEditTextAttrs.MaterialEditText_met_floatingLabelTextSize,
                context.getResources().getDimensionPixelSize(DimenIds.floating_label_text_size));
        labelPadding = a.getDimensionPixelSize(MaterialEditTextAttrs.MaterialEditText_met_floatingLabelPadding, spacing);
        labelAlwaysShown = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_floatingLabelAlwaysShown, false);
        labelAnimating = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_floatingLabelAnimating, true);
        helperText = a.getString(MaterialEditTextAttrs.MaterialEditText_met_helperText);
        helperAlwaysShown = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_helperTextAlwaysShown, false);
        helperTextColor = a.getColor(MaterialEditTextAttrs.MaterialEditText_met_helperTextColor,
                ContextCompat.getColor(context, R.color.widgets_field_helper));
        bottomTextSize = a.getDimensionPixelSize(MaterialEditTextAttrs.MaterialEditText_met_bottomTextSize,
                context.getResources().getDimensionPixelSize(DimenIds.bottom_text_size));
        minBottomLines = a.getInt(MaterialEditTextAttrs.MaterialEditText_met_minBottomTextLines, 0);
        minCharacters = a.getInt(MaterialEditTextAttrs.MaterialEditText_met_minCharacters, 0);
        maxCharacters = a.getInt(MaterialEditTextAttrs.MaterialEditText_met_maxCharacters, 0);
        checkCountAtBeginning = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_checkCharactersCountAtBeginning, true);
        hideUnderline = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_hideUnderline, false);
        autoValidate = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_autoValidate, false);
        validateOnFocusLost = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_validateOnFocusLost, false);
        showErrorOnAutoValidate = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_showErrorOnAutoValidate, true);
        singleLineEllipsis = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_singleLineEllipsis, false);
        if (a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_clearButton, false)) {
            clearDrawable = ContextCompat.getDrawable(context, EditTextIds.edittext_clear_pressed);
        }
        if (a.hasValue(MaterialEditTextAttrs.MaterialEditText_met_textColor)) {
            field.setTextColor(a.getColor(MaterialEditTextAttrs.MaterialEditText_met_textColor, 0));
        }
        if (a.hasValue(MaterialEditTextAttrs.MaterialEditText_met_textColorHint)) {
            field.setHintTextColor(a.getColor(MaterialEditTextAttrs.MaterialEditText_met_textColorHint, 0));
        }
        labelTextColor = a.getColor(MaterialEditTextAttrs.MaterialEditText_met_floatingLabelTextColor,
                field.getHintTextColors().getDefaultColor());
        String typeface = a.getString(MaterialEditTextAttrs.MaterialEditText_met_typeface);
        if (!TextUtils.isEmpty(typeface)) {
            field.setTypeface(Typeface.createFromAsset(context.getAssets(), typeface));
        }
        String accent = a.getString(MaterialEditTextAttrs.MaterialEditText_met_accentTypeface);
        if (!TextUtils.isEmpty(accent)) {
            accentTypeface = Typeface.createFromAsset(context.getAssets(), accent);
            textPaint.setTypeface(accentTypeface);
        }
        Drawable iconLeft = a.getDrawable(MaterialEditTextAttrs.MaterialEditText_met_iconLeft);
        Drawable iconRight = a.getDrawable(MaterialEditTextAttrs.MaterialEditText_met_iconRight);
        if (iconLeft != null || iconRight != null) {
            field.setCompoundDrawablesWithIntrinsicBounds(iconLeft, null, iconRight, null);
            field.setCompoundDrawablePadding(a.getDimensionPixelSize(MaterialEditTextAttrs.MaterialEditText_met_iconPadding, spacing));
        }
        a.recycle();

        // The field draws its own line instead of the theme's underline background.
        field.setBackground(null);
        labelFraction = showsLabel() ? 1f : 0f;
        updatePadding();
        field.addTextChangedListener(this);
    }

    static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return 0xFF000000;
    }

    void addValidator(TextMatcher validator) {
        validators.add(validator);
    }

    /**
     * Runs the validators in the order they were added; the first that fails sets its message as
     * the field's error. All passing clears the error.
     */
    boolean validate(boolean showError) {
        CharSequence text = field.getText();
        boolean isEmpty = text.length() == 0;
        for (TextMatcher validator : validators) {
            if (!validator.isValid(text, isEmpty)) {
                if (showError) {
                    setError(validator.getErrorMessage());
                }
                return false;
            }
        }
        if (showError) {
            setError(null);
        }
        return true;
    }

    void setError(CharSequence error) {
        this.error = error;
        updatePadding();
        field.invalidate();
    }

    CharSequence getError() {
        return error;
    }

    void setLabelTextSize(int size) {
        labelTextSize = size;
        updatePadding();
        field.invalidate();
    }

    void setLabelTextColor(int color) {
        labelTextColor = color;
        field.invalidate();
    }

    void onFocusChanged(boolean focused) {
        if (!focused && validateOnFocusLost) {
            validate(true);
        }
        updatePadding();
        field.invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        typed = true;
        if (autoValidate) {
            validate(showErrorOnAutoValidate);
        }
        if (error != null && !(autoValidate && showErrorOnAutoValidate)) {
            setError(null);
        }
        moveLabel();
        field.invalidate();
    }

    boolean showsLabel() {
        return labelMode != LABEL_NONE && (labelAlwaysShown || field.getText().length() > 0);
    }

    void moveLabel() {
        float target = showsLabel() ? 1f : 0f;
        if (target == labelFraction) {
            return;
        }
        if (labelAnimator != null) {
            labelAnimator.cancel();
        }
        if (!labelAnimating) {
            labelFraction = target;
            return;
        }
        labelAnimator = ValueAnimator.ofFloat(labelFraction, target);
        labelAnimator.setDuration(150);
        labelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                labelFraction = (float) animation.getAnimatedValue();
                field.invalidate();
            }
        });
        labelAnimator.start();
    }

    CharSequence bottomText() {
        if (error != null) {
            return error;
        }
        if (helperText != null && (helperAlwaysShown || field.hasFocus())) {
            return helperText;
        }
        return null;
    }

    boolean hasCounter() {
        return minCharacters > 0 || maxCharacters > 0;
    }

    boolean countValid() {
        int length = field.getText().length();
        return length >= minCharacters && (maxCharacters <= 0 || length <= maxCharacters);
    }

    Layout bottomLayout(CharSequence text) {
        textPaint.setTextSize(bottomTextSize);
        int fieldWidth = measuredWidth > 0 ? measuredWidth : field.getWidth();
        int width = Math.max(1, fieldWidth - field.getCompoundPaddingLeft() - field.getCompoundPaddingRight() - counterWidth());
        return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    int counterWidth() {
        if (!hasCounter()) {
            return 0;
        }
        textPaint.setTextSize(bottomTextSize);
        return (int) textPaint.measureText(counterText()) + spacing;
    }

    String counterText() {
        int length = field.getText().length();
        if (maxCharacters <= 0) {
            return length + " / " + minCharacters + "+";
        }
        return minCharacters > 0 ? length + " / " + minCharacters + "-" + maxCharacters : length + " / " + maxCharacters;
    }

    int clearWidth() {
        return clearDrawable == null ? 0 : clearDrawable.getIntrinsicWidth() + spacing;
    }

    /**
     * Room above the text for the label, and below it for the line and the bottom text.
     */
    void updatePadding() {
        int top = innerTop + (labelMode != LABEL_NONE ? labelTextSize + labelPadding : 0);
        int lines = minBottomLines;
        CharSequence bottom = bottomText();
        if (!TextUtils.isEmpty(bottom) && (field.getWidth() > 0 || measuredWidth > 0)) {
            lines = Math.max(lines, bottomLayout(bottom).getLineCount());
        } else if (!TextUtils.isEmpty(bottom) || hasCounter()) {
            lines = Math.max(lines, 1);
        }
        textPaint.setTextSize(bottomTextSize);
        int bottomHeight = lines > 0 ? spacing + Math.round(lines * textPaint.getFontSpacing()) : 0;
        int bottomPadding = innerBottom + spacing + 2 * lineHeight + bottomHeight;
        if (field.getPaddingTop() != top || field.getPaddingBottom() != bottomPadding
                || field.getPaddingRight() != innerRight + clearWidth()) {
            field.setPadding(innerLeft, top, innerRight + clearWidth(), bottomPadding);
        }
    }

    boolean clearShown() {
        return clearDrawable != null && field.hasFocus() && field.isEnabled() && field.getText().length() > 0;
    }

    void draw(Canvas canvas) {
        int scrollX = field.getScrollX();
        int scrollY = field.getScrollY();
        int width = field.getWidth();
        int lineY = scrollY + field.getHeight() - field.getPaddingBottom() + innerBottom;
        boolean focused = field.hasFocus();
        boolean countError = hasCounter() && (typed || checkCountAtBeginning) && !countValid();
        boolean inError = error != null || countError;

        if (!hideUnderline) {
            int color;
            int thickness = lineHeight;
            if (!field.isEnabled()) {
                color = (baseColor & 0x00FFFFFF) | 0x42000000;
            } else if (inError) {
                color = errorColor;
                thickness = 2 * lineHeight;
            } else if (focused) {
                color = primaryColor;
                thickness = 2 * lineHeight;
            } else {
                color = underlineColor != 0 ? underlineColor : (baseColor & 0x00FFFFFF) | 0x4D000000;
            }
            paint.setColor(color);
            canvas.drawRect(scrollX, lineY, scrollX + width, lineY + thickness, paint);
        }

        int bottomTop = lineY + 2 * lineHeight + spacing;
        CharSequence bottom = bottomText();
        if (!TextUtils.isEmpty(bottom)) {
            Layout layout = bottomLayout(bottom);
            textPaint.setColor(error != null ? errorColor : helperTextColor);
            canvas.save();
            canvas.translate(scrollX + field.getCompoundPaddingLeft(), bottomTop);
            layout.draw(canvas);
            canvas.restore();
        }

        if (hasCounter()) {
            textPaint.setTextSize(bottomTextSize);
            textPaint.setColor(countError ? errorColor : helperTextColor);
            String counter = counterText();
            canvas.drawText(counter, scrollX + width - field.getPaddingRight() - textPaint.measureText(counter),
                    bottomTop - textPaint.ascent(), textPaint);
        }

        if (labelMode != LABEL_NONE && labelFraction > 0f) {
            CharSequence label = labelText != null ? labelText : field.getHint();
            if (!TextUtils.isEmpty(label)) {
                textPaint.setTextSize(labelTextSize);
                int color = labelMode == LABEL_HIGHLIGHT && focused ? primaryColor : labelTextColor;
                textPaint.setColor(color);
                textPaint.setAlpha((int) (Color.alpha(color) * labelFraction));
                float baseline = scrollY + innerTop - textPaint.ascent() + (1f - labelFraction) * labelPadding;
                String text = TextUtils.ellipsize(label, textPaint, width - field.getCompoundPaddingLeft()
                        - field.getPaddingRight(), TextUtils.TruncateAt.END).toString();
                canvas.drawText(text, scrollX + field.getCompoundPaddingLeft(), baseline, textPaint);
            }
        }

        if (singleLineEllipsis && scrollX > 0) {
            paint.setColor(focused ? primaryColor : baseColor);
            float y = lineY + 2 * lineHeight + ellipsisSize;
            for (int i = 0; i < 3; i++) {
                canvas.drawCircle(scrollX + ellipsisSize + i * 2.5f * ellipsisSize, y, ellipsisSize / 2f, paint);
            }
        }

        if (clearShown()) {
            int w = clearDrawable.getIntrinsicWidth();
            int h = clearDrawable.getIntrinsicHeight();
            int left = scrollX + width - field.getPaddingRight() + spacing;
            int textTop = scrollY + field.getPaddingTop();
            int top = textTop + (field.getHeight() - field.getPaddingTop() - field.getPaddingBottom() - h) / 2;
            clearDrawable.setBounds(left, top, left + w, top + h);
            clearDrawable.draw(canvas);
        }
    }

    /**
     * A tap on the clear button empties the field; returns true when the event was the button's.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (!clearShown() || event.getX() < field.getWidth() - field.getPaddingRight()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            field.setText(null);
        }
        return true;
    }
}
