/*
 * Loads a consumer's reservations, keeps only those not cancelled and not yet ended, and turns
 * them into a single list where each month's reservations follow a month subtitle record.
 * fetchReservations runs the request; its success path calls filterUpcoming and then groupByMonth,
 * which replaces the records field and publishes it to the view. Clicks and cancellations then
 * index into that grouped list, so positions count subtitle rows too. cancelReservation edits the
 * list in place and tells the view about each removal, dropping a month subtitle once it has no
 * reservations left.
 */
package reservation;

import android.content.Context;

import app.api.DataRepository;
import app.api.ApiService;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ReservationPresenter extends BasePresenter<ReservationView> implements ViewLifecycleAware {

    /**
     * Grouped list published to the view, with subtitle records interleaved with reservations;
     * null until a load succeeds or setRecords is called.
     */
    private List<MReservationRecord> records;
    private final DataRepository api;

    public ReservationPresenter(ReservationView view, DataRepository api) {
        this.view = view;
        this.api = api;
    }

    public void fetchReservations(Context context, String currentKey, String guid) {
        if(ValidationUtils.isNullOrEmpty(view)){
            return;
        }

        view.setProgressBar(true);

        Map<String, String> params = new HashMap<>();
        // Query parameters are the consumer id and a requestScope flag sent as the text "true".
        params.put("consumerId", guid);
        params.put("requestScope", String.valueOf(true));

        api.getReservations(currentKey, params, new ApiService.Callback<List<MReservationRecord>>() {
            @Override
            public void onSuccess(List<MReservationRecord> response) {
                // Each callback checks the view again before touching it, because the reply
                // arrives after fetchReservations has returned.
                if(ValidationUtils.isNullOrEmpty(view)){
                    return;
                }
                view.setProgressBar(false);

                if (ValidationUtils.isEmptyList(response)) {
                    // An empty reply still installs an empty list, so later calls such as
                    // getRecords see no records rather than earlier ones.
                    records = new ArrayList<>();
                    view.showEmptyState();

                } else {
                    // Both helpers sort the response in place; filtering removes entries from it
                    // before grouping reads it.
                    filterUpcoming(response);
                    groupByMonth(response);
                }
            }

            @Override
            public void onFailure(MError error) {
                if(ValidationUtils.isNullOrEmpty(view)){
                    return;
                }
                view.setProgressBar(false);
                // Only this server-failure path shows a toast with the error message; the
                // network-failure path below shows just the load error.
                view.showLoadError();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int errorId) {
                if(ValidationUtils.isNullOrEmpty(view)){
                    return;
                }
                view.setProgressBar(false);
                view.showLoadError();
            }
        });
    }

    public void onReservationClicked(int position)
    {
        // position indexes the grouped records list, where subtitle rows also take positions.
        view.openReservation(records.get(position));
    }

    public ArrayList<MReservationRecord> getRecords() {
        // Returns a copy, so callers can change it without affecting the presenter's list; an
        // empty list yields null.
        return ValidationUtils.isEmptyList(records) ? null : new ArrayList<>(records);
    }

    /**
     * Removes cancelled reservations and reservations that have already ended.
     *
     * @param records list
     */
    private void filterUpcoming(List<MReservationRecord> records) {
        Collections.sort(records);
        DateUtil dateUtil = DateUtil.getInstance();
        // Formatting the current time and parsing it back with the same pattern drops anything
        // finer than seconds, so now is compared on the same footing as the reservation strings.
        String currentDateText = dateUtil.formatDate(dateUtil.getCalendar().getTime(), "MM/dd/yyyyhh:mm:ss a");
        Date currentDate = dateUtil.parseDate(currentDateText, "MM/dd/yyyyhh:mm:ss a");

        for (int i = 0; i < records.size(); ) {
            // Start and end strings are parsed as UTC.
            Date startDate = dateUtil.parseUtcDate(records.get(i).getStartDate(), "MM/dd/yyyyhh:mm:ss a");
            Date endDate = dateUtil.parseUtcDate(records.get(i).getEndDate(), "MM/dd/yyyyhh:mm:ss a");

            //Keep reservations that are not cancelled and not over yet
            if (!"Canceled".equalsIgnoreCase(records.get(i).getStatus()) &&
                    (currentDate.getTime() < startDate.getTime() ||
                    currentDate.getTime() <= endDate.getTime())) {
                // A reservation is kept when it is not cancelled, in any letter case, and now is
                // before its start or not past its end; for example, one that ended a second ago
                // is removed.
                i++;
            } else {
                // The index only advances on a kept entry, because remove shifts the next entry
                // into position i.
                records.remove(i);
            }
        }
    }

    public void cancelReservation(int reservationNumber) {

        // A probe record carrying only the confirmation number; indexOf finds the match through
        // MReservationRecord's equals, so that equals decides which row counts as the same
        // reservation.
        MReservationRecord reservation = new MReservationRecord();
        reservation.setConfirmationNumber(reservationNumber);

        int index = records.indexOf(reservation);

        if (index >= 0) {

            MReservationRecord cancelledReservation = records.get(index);
            // The status is set before the view is told, so the view receives the removed record
            // already marked Canceled.
            cancelledReservation.setStatus("Canceled");

            records.remove(index);
            view.onReservationCancelled(index, cancelledReservation);

            // In a grouped list a single remaining row can only be a month subtitle, so the list
            // is cleared and the empty state shown.
            if (1 == records.size()) {
                records.clear();
                view.onRecordsCleared(0);
                view.showEmptyState();

            } else if (1 < records.size()) {

                // Drops a month subtitle left with no reservations: the row before the removed one
                // is a subtitle, and the row now at index is past the end or another subtitle. For
                // example, cancelling r1 at index 1 in [A, r1, B, r2] gives [A, B, r2]; rows 0 and
                // 1 are subtitles, so A is removed, leaving [B, r2].
                if (!ValidationUtils.isNullOrEmpty(records.get(index - 1).getSubTitle())) {
                    if (index >= records.size() || !ValidationUtils.isNullOrEmpty(records.get(index).getSubTitle())) {
                        records.remove((index - 1));
                        view.onItemRemoved(index - 1);
                    }
                }
            }
        }
    }

    private void publishRecords(){
        if(ValidationUtils.isEmptyList(records)){
            view.showEmptyState();

        } else {
            view.showReservations(records);
        }
    }

    /**
     * Replaces the list as given, without filtering or grouping, and publishes it.
     */
    public void setRecords(List<MReservationRecord> records){
        this.records = records;
        publishRecords();
    }

    private void groupByMonth(List<MReservationRecord> records) {
        Collections.sort(records);

        class MonthComparator implements Comparator<String> {
            @Override
            public int compare(String mainDate, String previousDate) {
                // Keys are parsed back into months so the TreeMap orders them by calendar time,
                // not alphabetically; negating date2.compareTo(date1) puts the earliest month
                // first.
                Date date1 = DateUtil.getInstance().parseDate(mainDate, "MMMM yyyy");
                Date date2 = DateUtil.getInstance().parseDate(previousDate, "MMMM yyyy");
                return date2.compareTo(date1) * -1;
            }
        }

        Map<String, List<MReservationRecord>> map = new TreeMap<>(new MonthComparator());
        for (MReservationRecord record : records) {
            // Records whose start dates fall in the same month share an uppercase "MMMM yyyy" key;
            // because the list was sorted first and each record is appended, records keep their
            // sorted order within a month.
            String key = DateUtil.getInstance().formatParsed(record.getStartDate(), "MM/dd/yyyyhh:mm:ss a", "MMMM yyyy").toUpperCase();

            if (!map.containsKey(key)) {
                List<MReservationRecord> recs = new ArrayList<>();
                recs.add(record);
                map.put(key, recs);

            } else {
                map.get(key).add(record);
            }
        }

        this.records = new ArrayList<>();
        for (String sub : map.keySet()) {
            // Each month group is led by a new record that carries only the month key as its
            // subtitle, which is what cancelReservation and the adapter's subtitle row read.
            MReservationRecord r = new MReservationRecord();
            r.setSubTitle(sub);
            this.records.add(r);
            this.records.addAll(map.get(sub));
        }

        publishRecords();
    }
}
