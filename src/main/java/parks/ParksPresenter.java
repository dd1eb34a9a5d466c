/*
 * Passes a list the caller already holds to the ParksView: the empty stub for a null or empty
 * list, the list otherwise.
 */
package parks;

import app.helpers.ValidationUtils;

import java.util.List;

import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/**
 * Shows the parking locations already held by the app; nothing is fetched here.
 */
public class ParksPresenter extends BasePresenter<ParksView> implements ViewLifecycleAware {

    public ParksPresenter(ParksView view) {
        this.view = view;
    }

    public void fetchParks(List<MFindWallyPark> parks) {
        // Nothing happens once no view is set.
        if (view == null) return;
        if (ValidationUtils.isNullOrEmpty(parks)) {
            view.showEmptyStub();
        } else {
            view.showParks(parks);
        }
    }
}
