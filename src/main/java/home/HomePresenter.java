/*
 * Loads the consumer's reservations and picks the one the home page offers to open. loadProfile
 * must run before loadDashboard, which sends the stored token and consumerId. A successful load
 * sets records and currentRecord, shows the home page, then checkReservations chooses between the
 * order button and the empty state; onOrderClicked acts only once a current reservation exists.
 */
package home;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/**
 * Finds the consumer's current reservation for the home page: the earliest one that is not
 * cancelled and has not ended yet.
 */
public class HomePresenter extends BasePresenter<HomeView> implements ViewLifecycleAware {

    public final DataRepository repository;
    public String token, consumerId;
    /** Null until the reservations are loaded; then the current reservation or none. */
    public List<MReservationRecord> records;
    public MReservationRecord currentRecord;

    public HomePresenter(HomeView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /** Keeps the session the dashboard requests are made with. */
    public void loadProfile(String token, String consumerId) {
        this.token = token;
        this.consumerId = consumerId;
    }

    public void loadDashboard() {
        if (view == null) return;
        view.setProgressBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        params.put("requestScope", String.valueOf(true));
        repository.getReservations(token, params, new ApiService.Callback<List<MReservationRecord>>() {
            @Override
            public void onSuccess(List<MReservationRecord> response) {
                if (view == null) return;
                view.setProgressBar(false);
                records = response;
                // currentRecord is computed before showHome so the checkReservations call right
                // after sees the fresh value.
                currentRecord = findCurrent(response);
                view.showHome();
                checkReservations();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showNetworkError();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int resId) {
                if (view == null) return;
                // A network failure shows the error state without a toast.
                view.setProgressBar(false);
                view.showNetworkError();
            }
        });
    }

    /** Shows the order button for a current reservation, else the empty state; waits for the load. */
    public void checkReservations() {
        // A null records means the load has not finished, so nothing is decided yet; once loaded,
        // a null currentRecord means no reservation qualified.
        if (view == null || records == null) return;
        if (ValidationUtils.isNull(currentRecord)) {
            view.showEmptyState();
        } else {
            view.showOrderButton();
        }
    }

    public void onOrderClicked() {
        if (view == null || currentRecord == null) return;
        view.openReservation(currentRecord);
    }

    private MReservationRecord findCurrent(List<MReservationRecord> list) {
        if (ValidationUtils.isEmptyList(list)) return null;
        // Sorts the caller's list in place by MReservationRecord's natural order, so the first
        // match below is the first qualifying record in that order.
        Collections.sort(list);
        long now = System.currentTimeMillis();
        for (MReservationRecord record : list) {
            // An end date that DateUtil cannot parse yields null, and that record is skipped.
            Date end = DateUtil.getInstance().parseUtcDate(record.getEndDate(), "MM/dd/yyyy hh:mm:ss a");
            // A record qualifies when its status is not Canceled in any letter case and its end is
            // now or later; for example, an end of 09:59 checked at 10:00 is skipped.
            if (!"Canceled".equalsIgnoreCase(record.getStatus()) && end != null && now <= end.getTime()) {
                return record;
            }
        }
        return null;
    }
}
