package mp.wallypark.utility.mvp;

import android.content.Context;

/**
 * Base contract for views: progress indication, toasts and access to a context.
 */
public interface MvpView {

    /**
     * true shows the progress indicator, false hides it.
     */
    void setProgressBar(boolean isShow);

    void showToast(String message);

    Context getContext();
}
