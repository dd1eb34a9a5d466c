/*
 * Contract that pairs the location worker view with its presenter; the presenter reports each
 * finished server call back through updateJobStatus.
 */
package mp.wallypark.controllers.services;

import mp.wallypark.utility.mvp.ViewLifecycleAware;
import mp.wallypark.utility.mvp.MvpView;

class LocationServiceContract {

    public interface SerivceView extends MvpView {

        void setProgressBar(boolean isProgress);

        void updateJobStatus();

        void showToast(String message);


    }

    public interface Presenter extends ViewLifecycleAware<SerivceView>{

       void pollLocationOnServer(double lat,double lng);

        void onViewActive(SerivceView owner);

        void onViewInActive();
    }
}
