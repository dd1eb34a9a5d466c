/*
 * Header logo image that, when placed in MainActivity while the application holds a profile, calls
 * that activity's refresh on each tap. Every constructor ends in bindClickListener, so the check
 * runs once at creation and is not repeated later.
 */
package mp.wallypark.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.ui.dashboard.MainActivity;
import app.ui.contracts.RefreshView;

public class CustomHeaderLogo extends AppCompatImageView implements View.OnClickListener
{
    public RefreshView headerListener;

    public CustomHeaderLogo(Context context)
    {
        this(context, null);
    }

    public CustomHeaderLogo(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomHeaderLogo(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        bindClickListener(context);
    }

    public final void bindClickListener(Context context)
    {
        if (context instanceof MainActivity)
        {
            headerListener = (MainActivity) context;

            // Without a profile at creation no click listener is attached, so taps are ignored
            // even though headerListener is set.
            if (((AppGlobal) context.getApplicationContext()).getProfile() != null)
            {
                this.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        headerListener.refresh();
    }
}
