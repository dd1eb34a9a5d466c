/*
 * Decorates an EditText with a floating hint label, an underline and a wrapped error message, and
 * sizes the field's padding to make room for them. The constructor reads dimensions, colours and
 * the two met_ flags, removes the background and registers itself as the field's text watcher.
 * Each text change runs afterTextChanged, which picks an error and passes it to setError; setError
 * and setLabelTextSize recompute padding through updatePadding and then invalidate. The owning
 * field stores measuredWidth and calls updatePadding from onMeasure, and calls draw from onDraw.
 */
package mp.materialviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.resources.DimenIds;
import app.resources.MaterialEditTextAttrs;
import mp.wallypark.rel.R;
import text.matching.TextMatcher;

/**
 * What MaterialEditText and MaterialAutoCompleteTextView share: the hint as a label above the text
 * (met_floatingLabel), an underline, the error below it, and the validators, which met_autoValidate
 * runs on every change. The field hands its draw here.
 */
final class MaterialFieldHelper implements TextWatcher {

    final EditText field;
    final List<TextMatcher> validators = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    final boolean label;
    final boolean autoValidate;
    final int lineColor;
    final int errorColor;
    final int bottomTextSize;
    final int spacing;
    final int lineHeight;
    final int innerTop;
    final int innerBottom;
    final int innerLeft;
    final int innerRight;
    int labelTextSize;
    int labelTextColor;
    /**
     * Assigned only in setError, so the padding is recomputed whenever it changes.
     */
    CharSequence error;
    /**
     * Width from the last measure pass; while it is 0 the field's current width is used.
     */
    int measuredWidth;

    MaterialFieldHelper(EditText field, AttributeSet attrs, int defStyleAttr) {
        this.field = field;
        Context context = field.getContext();
        Resources res = context.getResources();
        spacing = res.getDimensionPixelSize(DimenIds.inner_components_spacing);
        innerTop = res.getDimensionPixelSize(DimenIds.default_padding_top);
        innerBottom = res.getDimensionPixelSize(DimenIds.default_padding_bottom);
        innerLeft = res.getDimensionPixelSize(DimenIds.inner_padding_left);
        innerRight = res.getDimensionPixelSize(DimenIds.inner_padding_right);
        labelTextSize = res.getDimensionPixelSize(DimenIds.floating_label_text_size);
        bottomTextSize = res.getDimensionPixelSize(DimenIds.bottom_text_size);
        // One line height is the density rounded, at least 1: density 0.75 gives 1, density 2.625
        // gives 3.
        lineHeight = Math.max(1, Math.round(res.getDisplayMetrics().density));
        lineColor = ContextCompat.getColor(context, R.color.widgets_field_line);
        errorColor = ContextCompat.getColor(context, R.color.widgets_field_error);
        labelTextColor = field.getHintTextColors().getDefaultColor();

        TypedArray a = context.obtainStyledAttributes(attrs, MaterialEditTextAttrs.MaterialEditText, defStyleAttr, 0);
        // Any non-zero integer turns the floating label on.
        label = a.getInt(MaterialEditTextAttrs.MaterialEditText_met_floatingLabel, 0) != 0;
        autoValidate = a.getBoolean(MaterialEditTextAttrs.MaterialEditText_met_autoValidate, false);
        a.recycle();

        // The field draws its own line instead of the theme's underline background.
        field.setBackground(null);
        updatePadding();
        field.addTextChangedListener(this);
    }

    void setError(CharSequence error) {
        this.error = error;
        updatePadding();
        field.invalidate();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A change clears the error; with met_autoValidate the validators run in the order they were
     * added, and the first that fails shows its message, unless the field is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        CharSequence message = null;
        // Stops at the first failing validator: with validators A and B, if A fails, A's message
        // is kept and B is not asked. Without met_autoValidate the loop never runs and message
        // stays null.
        for (int i = 0; autoValidate && message == null && i < validators.size(); i++) {
            if (!validators.get(i).isValid(s, s.length() == 0)) {
                message = validators.get(i).getErrorMessage();
            }
        }
        // Any edit replaces the previous error, and an empty field shows none.
        setError(s.length() == 0 ? null : message);
    }

    Layout errorLayout() {
        textPaint.setTextSize(bottomTextSize);
        // The error wraps within the content width between the compound paddings.
        int width = (measuredWidth > 0 ? measuredWidth : field.getWidth())
                - field.getCompoundPaddingLeft() - field.getCompoundPaddingRight();
        // Math.max keeps the width at least 1, so StaticLayout always gets a positive width.
        return new StaticLayout(error, textPaint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    /**
     * Room above the text for the label, and below it for the line and the error.
     */
    void updatePadding() {
        // With example values innerTop 8, labelTextSize 12 and spacing 4, the top padding is 8 +
        // 12 + 4 = 24 with the label and 8 without it.
        int top = innerTop + (label ? labelTextSize + spacing : 0);
        int bottom = innerBottom + spacing + 2 * lineHeight;
        if (!TextUtils.isEmpty(error)) {
            // Before any width is known, the error counts as one line.
            int lines = measuredWidth > 0 || field.getWidth() > 0 ? errorLayout().getLineCount() : 1;
            textPaint.setTextSize(bottomTextSize);
            // Each error line adds one font spacing at the bottom text size; for example, 2 lines
            // at 14.2 px add round(28.4) = 28, plus the spacing.
            bottom += spacing + Math.round(lines * textPaint.getFontSpacing());
        }
        // Padding is set only when top or bottom differ, so repeated measure passes leave it
        // alone; when it is set, left and right go back to the inner values.
        if (field.getPaddingTop() != top || field.getPaddingBottom() != bottom) {
            field.setPadding(innerLeft, top, innerRight, bottom);
        }
    }

    void draw(Canvas canvas) {
        int scrollY = field.getScrollY();
        // The canvas is in scrolled coordinates, so the scroll offsets are added to keep the
        // decorations fixed to the view.
        int left = field.getScrollX() + field.getCompoundPaddingLeft();
        // The line sits innerBottom below the content's bottom edge, inside the bottom padding
        // that updatePadding reserved.
        int lineY = scrollY + field.getHeight() - field.getPaddingBottom() + innerBottom;
        paint.setColor(error != null ? errorColor : lineColor);
        canvas.drawRect(field.getScrollX(), lineY, field.getScrollX() + field.getWidth(),
                lineY + (error != null ? 2 : 1) * lineHeight, paint);
        if (!TextUtils.isEmpty(error)) {
            Layout layout = errorLayout();
            textPaint.setColor(errorColor);
            canvas.save();
            // The error text starts below the thick line and the spacing, aligned with the text's
            // left edge.
            canvas.translate(left, lineY + 2 * lineHeight + spacing);
            layout.draw(canvas);
            canvas.restore();
        }
        CharSequence hint = field.getHint();
        // The label appears only once the field has text, which is when the platform stops showing
        // the hint.
        if (label && field.getText().length() > 0 && !TextUtils.isEmpty(hint)) {
            textPaint.setTextSize(labelTextSize);
            textPaint.setColor(labelTextColor);
            // A baseline at innerTop minus the ascent puts the top of the label at innerTop; the
            // hint is cut with an ellipsis to fit the width.
            canvas.drawText(TextUtils.ellipsize(hint, textPaint, field.getWidth() - field.getCompoundPaddingLeft()
                    - field.getPaddingRight(), TextUtils.TruncateAt.END).toString(), left,
                    scrollY + innerTop - textPaint.ascent(), textPaint);
        }
    }
}
