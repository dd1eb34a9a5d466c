/*
 * Fetches the extra options available for a reservation and gives the view only the optional
 * entries that are not discounts. fetchOptions sends the reservation's channel and rate ids with
 * its departure and arrival times, reformatted for the request, and passes the result to
 * filterOptions. On failure it hides the progress bar, shows a toast and resets the form.
 */
package reservation3;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.data.modal.MOptions;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class CreateReservationPresenter extends BasePresenter<CreateReservationView> implements ViewLifecycleAware {

    public final DataRepository repository;
    /**
     * Supplies the channel id, rate id and times for every options request.
     */
    public final MCreateReservation reservation;

    public CreateReservationPresenter(final CreateReservationView view, final DataRepository repository, final MCreateReservation reservation) {
        this.view = view;
        this.repository = repository;
        this.reservation = reservation;
    }

    public void fetchOptions(final String consumerId) {
            if (ValidationUtils.isNull(view)) return;

            view.setProgressBar(true);
            // Both times are parsed with the form's "dd/MM/yy hh:mm a" pattern and sent in 24-hour
            // "yyyy-MM-dd HH:mm:ss" form, so a 02:30 PM time is sent as 14:30:00.
            repository.getOptions(consumerId, reservation.getRateResult().getChannelId(),
                    DateUtil.getInstance().formatParsed(reservation.getDepartureDate(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"),
                    DateUtil.getInstance().formatParsed(reservation.getArrivalTime(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"),
                    reservation.getRateResult().getRateId(),
                    new ApiService.Callback<List<MOptions>>() {
                        @Override
                        public void onSuccess(List<MOptions> options) {
                            if (view != null) filterOptions(options);
                        }

                        @Override
                        public void onFailure(MError error) {
                            if (!ValidationUtils.isNull(view)) {
                                view.setProgressBar(false);
                                view.showToast(error.getMessage());
                                view.resetForm();
                            }
                        }

                        @Override
                        public void onNetworkFailure(int messageId) {
                            if (!ValidationUtils.isNull(view)) {
                                view.setProgressBar(false);
                                view.showToast(view.getContext().getString(messageId));
                                view.resetForm();
                            }
                        }
                    });
    }

    /**
     * Removes unwanted entries from the given list itself, which changes the caller's list, then
     * shows a copy. A null or empty list shows an empty list.
     */
    public final void filterOptions(final List<MOptions> options) {
        if (ValidationUtils.isNullOrEmpty(options)) {
            view.showOptions(new ArrayList<MOptions>());
            return;
        }

        // Keep only optional options that are not discounts.
        for (int i = 0; i < options.size(); ) {
            MOptions option = options.get(i);
            if (option.getDiscount() || !option.getOptional()) {
                options.remove(i);
            } else {
                i++;
            }
        }

        // The view takes an ArrayList, so the remaining entries are copied into one.
        view.showOptions(new ArrayList<>(options));
    }
}
