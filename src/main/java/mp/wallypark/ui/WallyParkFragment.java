/*
 * Base fragment that keeps the attached Context and uses it to reach the application object, show
 * field errors, and add or replace a loader dialog through the navigator helper. Every method here
 * reads context, which is set only once onAttach has run.
 */
package mp.wallypark.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;

public class WallyParkFragment extends Fragment {
    public Context context;

    public AppGlobal getAppGlobal() {
        // The cast holds only while the application class is AppGlobal.
        return (AppGlobal) context.getApplicationContext();
    }

    public void showFieldError(MaterialEditText field, int message, int code) {
        DialogHelper.setFieldErrorWithCode(context, field, message, code);
    }

    public void showLoader(boolean isAdd) {
        // Every call creates a new loader instance: true shows it, false takes the shown one away.
        LoaderFragment loaderFragment = new LoaderFragment();
        if (isAdd) {
            FragmentNavigator.addFragment(context, loaderFragment);
        } else {
            FragmentNavigator.replaceFragment(context, loaderFragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses and helpers; it is null before attachment.
        this.context = context;
    }


}
