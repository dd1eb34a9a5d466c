/*
 * Dropdown-only field built on MaterialAutoCompleteTextView: short taps toggle its suggestion
 * list, and picking an item records that item's index. Each constructor registers the view as its
 * own dismiss and item-click listener. onTouchEvent, onItemClick, onDismiss and onFocusChanged
 * keep dropDownShown matching whether the list is open, so the next tap knows whether to close or
 * open it. Gaining focus hides the soft keyboard and drops the key listener, so no text can be
 * typed.
 */
package mp.wallypark.ui.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.Calendar;

import mp.materialviews.MaterialAutoCompleteTextView;

/**
 * Provides an EditText with a Material Design Dropdown list.
 */
public class MaterialBetterSpinner extends MaterialAutoCompleteTextView implements
        AdapterView.OnItemClickListener, AutoCompleteTextView.OnDismissListener
{
    public long lastTouchTime;
    public boolean dropDownShown;
    /**
     * Index of the last clicked item, or -1 until an item is chosen.
     */
    public int position = -1;

    public MaterialBetterSpinner(Context context)
    {
        super(context);
        initListeners();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initListeners();
    }


    public MaterialBetterSpinner(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    public final void initListeners()
    {
        setOnDismissListener(this);
        setOnItemClickListener(this);
    }

    /**
     * Returning true lets the list show even when no text has been entered.
     */
    @Override
    public boolean enoughToFilter()
    {
        return true;
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public void onDismiss()
    {
        dropDownShown = false;
    }

    /**
     * On focus, hides the soft keyboard and makes the field non-editable so it acts only
     * as a dropdown.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused)
        {
            final InputMethodManager inputManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);

            // Make the field non-editable
            setKeyListener(null);

            // On a first tap, requestFocus lands here before showDropDown runs, so this dismissal
            // happens before the list is opened again.
            dismissDropDown();

        }
        else
        {
            // Losing focus resets the dropdown state
            dropDownShown = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
    {
        position = index;
        dropDownShown = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        else
        {
            int action = event.getAction();

            switch (action)
            {
                case MotionEvent.ACTION_DOWN:

                    lastTouchTime = Calendar.getInstance().getTimeInMillis();
                    break;

                case MotionEvent.ACTION_UP:

                    final long currentTime = Calendar.getInstance().getTimeInMillis();
                    final long delta = currentTime - lastTouchTime;

                    // Only a press shorter than 200 ms toggles the list: down at 1000 ms and up at
                    // 1150 ms gives 150 and opens or closes it, while a 300 ms hold changes
                    // nothing.
                    if (delta < 200)
                    {
                        if (dropDownShown)
                        {
                            dismissDropDown();
                            dropDownShown = false;
                        }
                        else
                        {
                            requestFocus();
                            showDropDown();
                            dropDownShown = true;
                        }
                    }
                    break;

            } // end switch

            // The event still reaches the parent after the toggle, so default touch handling runs
            // as well.
            return super.onTouchEvent(event);
        }
    }
}
