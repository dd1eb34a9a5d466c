/*
 * Asks the repository for the support numbers, keeps the result for later taps, and turns each
 * outcome into view calls: progress off, then the list, an empty stub, or a toast plus the error
 * state. onNumberClicked reads the kept list by position, so it relies on a successful
 * fetchNumbers having run first. A blank number routes to showLoading and any other number to the
 * dialer.
 */
package contactnumbers;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.List;

import mp.wallypark.data.modal.MContactNumbers;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/**
 * Loads the support numbers and handles a tap on one: a number opens the dialer, a row without a
 * number hands over to the live shuttle screen.
 */
public class ContactNumbersPresenter extends BasePresenter<ContactNumbersView> implements ViewLifecycleAware {

    public final DataRepository dataRepository;
    public List<MContactNumbers> numbers;

    public ContactNumbersPresenter(ContactNumbersView view, DataRepository dataRepository) {
        this.view = view;
        this.dataRepository = dataRepository;
    }

    /**
     * consumerId comes first, as the screen passes them; only the token goes with the request.
     */
    public void fetchNumbers(String consumerId, String token) {
        if (view == null) return;
        view.setProgressBar(true);
        dataRepository.getContactNumbers(token, new ApiService.Callback<List<MContactNumbers>>() {
            @Override
            public void onSuccess(List<MContactNumbers> data) {
                // Each callback re-checks the view because the response arrives later and the view
                // may have been cleared in the meantime.
                if (view == null) return;
                view.setProgressBar(false);
                numbers = data;
                // A null response and an empty one both count as nothing to show.
                if (ValidationUtils.isNullOrEmpty(data)) {
                    view.showEmptyStub();
                } else {
                    view.showNumbers(data);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showToast(error.getMessage());
                view.showError();
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view == null) return;
                view.setProgressBar(false);
                // The network failure code is used as a string resource id and resolved through
                // the view's context.
                view.showToast(view.getContext().getString(errorCode));
                view.showError();
            }
        });
    }

    public void onNumberClicked(int position) {
        if (view == null) return;
        String phoneNumber = numbers.get(position).getPhoneNumber();
        if (ValidationUtils.isBlank(phoneNumber)) {
            view.showLoading();
        } else {
            view.openDialer(phoneNumber);
        }
    }
}
