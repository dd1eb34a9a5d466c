/*
 * Asks the DataRepository for a channel's code type with the caller's token and hands the answer
 * to the BarCodeView. A success goes to loadBarCode. A server error or a network failure goes
 * through fail, which shows the failure state and a toast; for a network failure the resource id
 * is resolved through the view's context.
 */
package presenter;

import app.api.ApiService;
import app.api.DataRepository;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/**
 * Fetches the code type of a channel (its configuration's "BarCodeType") for the code screen.
 */
public class BarCodePresenter extends BasePresenter<BarCodeView> implements ViewLifecycleAware {

    public final DataRepository repository;

    public BarCodePresenter(BarCodeView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void fetchBarCode(int channelId, String token) {
        if (view == null) {
            return;
        }
        view.setProgressBar(true);
        repository.getBarCodeType(channelId, token, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String barCodeType) {
                // The answer can arrive after the view is gone, so each callback checks it again;
                // fail relies on this check having passed.
                if (view != null) {
                    view.loadBarCode(barCodeType);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    fail(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (view != null) {
                    fail(view.getContext().getString(messageId));
                }
            }
        });
    }

    private void fail(String message) {
        view.showFailure();
        view.showToast(message);
    }
}
