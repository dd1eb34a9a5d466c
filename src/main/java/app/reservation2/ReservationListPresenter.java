/*
 * Loads a consumer's reservations, filters them, and turns them into one flat list in which each
 * month-year header record, which carries only a subtitle, precedes that month's reservations,
 * newest month first. The flat list lives in the reservations field. Click handling reads that
 * field by position. addReservation rebuilds it by stripping the headers, adding the new record
 * and regrouping. groupAndShow fills the field, and showGroups decides whether the view replaces
 * or appends.
 */
package app.reservation2;

import android.content.Context;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ReservationListPresenter extends BasePresenter<ReservationListView>
    implements ViewLifecycleAware {

  private final DataRepository dataRepository;
  /**
   * Null until a load, an add or setReservations. Header records are interleaved with
   * reservations, so click positions index straight into it.
   */
  private ArrayList<MReservationRecord> reservations;

  public ReservationListPresenter(ReservationListView view, DataRepository dataRepository) {
    this.view = view;
    this.dataRepository = dataRepository;
  }

  /**
   * Does nothing when the list exists but is empty. Otherwise it takes a shallow ArrayList clone,
   * appends the record, clears the field, strips subtitled records and regroups. If earlier
   * entries existed, the copy is sorted, regrouped into the cleared field and sent to
   * showReservations. If the field was null, the result goes into a new list and is sent to
   * appendReservations.
   */
  public void addReservation(MReservationRecord record) {
    boolean groupExists = !ValidationUtils.isEmpty(reservations);

    if (!groupExists) {
      if (!ValidationUtils.isNull(reservations)) {
        return;
      }
      reservations = new ArrayList<>();
    }

    // Create a new list with the new record appended
    List<MReservationRecord> newList = (List<MReservationRecord>) reservations.clone();
    newList.add(record);
    // The field is cleared only after cloning, because groupAndShow refills this same list object
    // when earlier entries existed.
    reservations.clear();

    // Scroll to new item at end of the list
    view.scrollToPosition(newList.size() - 1);

    view.setProgressBar(true);

    // Remove headers
    for (int i = 0; i < newList.size(); i++) {
      // Header records are the ones with a non-null subtitle. groupAndShow creates fresh headers
      // afterwards.
      if (!ValidationUtils.isNull(newList.get(i).getSubTitle())) {
        newList.remove(i);
      }
    }

    // If the group already exists, sort the new list for appending
    if (groupExists) {
      Collections.sort(newList);
    }

    // Create headers, group by month and display
    groupAndShow(newList, groupExists);
    view.setProgressBar(false);
  }

  /**
   * Returns the field itself, so callers see any later regrouping.
   */
  public ArrayList<MReservationRecord> getReservations() {
    return reservations;
  }

  /**
   * Requests the consumer's reservations with requestScope set to "true". A non-empty response is
   * filtered by removeCanceledPast, grouped into a new list and sent to appendReservations.
   * onFailure shows the load error and toasts; onNetworkFailure only shows the load error.
   */
  public void loadReservations(Context context, String authorization, String consumerId) {
    if (ValidationUtils.isNull(view)) {
      return;
    }
    view.setProgressBar(true);

    Map<String, String> options = new HashMap<>();
    options.put("consumerId", consumerId);
    options.put("requestScope", String.valueOf(true));
    dataRepository.getReservations(
        authorization,
        options,
        new ApiService.Callback<List<MReservationRecord>>() {
          @Override
          public void onSuccess(List<MReservationRecord> response) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            view.setProgressBar(false);

            if (ValidationUtils.isEmpty(response)) {
              view.showNoReservations();
            } else {

              removeCanceledPast(response);

              // Create headers, group by month and display
              groupAndShow(response, false);
            }
          }

          @Override
          public void onFailure(MError e) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            view.setProgressBar(false);
            view.showLoadError();
            view.showToast(e.getMessage());
          }

          @Override
          public void onNetworkFailure(int error) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            view.setProgressBar(false);
            view.showLoadError();
          }
        });
  }

  /**
   * position indexes the flat list, so clicking a header row passes a header record.
   */
  public void onReservationClicked(int position) {
    view.showReservationDetail(reservations.get(position));
  }

  /**
   * Sorts in natural order, then removes in place each record that is not canceled and whose end
   * time is still later than now. The index advances only when nothing was removed, so the element
   * shifted into slot i is checked next. For example, a non-canceled reservation ending after now
   * is removed, while a canceled one stays.
   */
  private void removeCanceledPast(List<MReservationRecord> reservations) {
    Collections.sort(reservations);
    Date endDate;
    DateUtil dateUtil = DateUtil.getInstance();

    Calendar now = dateUtil.getCalendar();
    String formattedDate = dateUtil.formatDate(now.getTime(), "MM/dd/yyyyhh:mm:ss a");
    Date currentDate = dateUtil.parseDate(formattedDate, "MM/dd/yyyyhh:mm:ss a");

    int i = 0;
    while (i < reservations.size()) {
      endDate = dateUtil.parseUtcDate(reservations.get(i).getEndDate(), "MM/dd/yyyyhh:mm:ss a");
      // Keep canceled and ended reservations, drop the ones still running
      if (!"Canceled".equalsIgnoreCase(reservations.get(i).getStatus())
          && currentDate.getTime() < endDate.getTime()) {
        reservations.remove(i);
        continue;
      }
      i++;
    }
  }

  /**
   * isNew false starts a fresh list, and isNew true appends into the existing field. Each month
   * key adds a header holding only the subtitle, then that month's records, e.g. two March records
   * and one February record give [MARCH header, r, r, FEBRUARY header, r].
   */
  private void groupAndShow(List<MReservationRecord> reservations, boolean isNew) {
    NavigableMap<String, List<MReservationRecord>> organized = groupByMonth(reservations);

    if (!isNew) {
      // Initialize the list with a blank list to be replaced by the response
      this.reservations = new ArrayList<>();
    }

    // Copy the organized list into the list as headers
    for (String key : organized.keySet()) {
      MReservationRecord header = new MReservationRecord();
      header.setSubTitle(key);
      this.reservations.add(header);
      this.reservations.addAll(organized.get(key));
    }

    // Show reservation list
    showGroups(isNew);
  }

  /**
   * An empty list shows the no-reservations state. isNew true replaces the view's list through
   * showReservations; otherwise appendReservations receives the whole current list.
   */
  private void showGroups(boolean isNew) {
    if (ValidationUtils.isEmpty(reservations)) {
      view.showNoReservations();
    } else if (isNew) {
      view.setProgressBar(false);
      view.showReservations(reservations);
    } else {
      view.appendReservations(reservations);
    }
  }

  /**
   * The given list is not regrouped. It is stored as is and shown through appendReservations, or
   * the empty state is shown if it is empty.
   */
  public void setReservations(ArrayList<MReservationRecord> newReservations) {
    reservations = newReservations;
    showGroups(false);
  }

  /**
   * Orders records by end date, descending. Collections.sort is stable, so records with equal end
   * dates keep the reverse natural order from the first sort. It then buckets records by start
   * date formatted as an uppercase month and year. The TreeMap orders keys by parsed month-year,
   * newest first, and keys that compare equal share one bucket.
   */
  private NavigableMap<String, List<MReservationRecord>> groupByMonth(
      List<MReservationRecord> reservations) {
    // Sort records in reverse natural order
    Collections.sort(reservations, Collections.reverseOrder());

    // Sort records by end date (descending)
    Collections.sort(
        reservations,
        new Comparator<MReservationRecord>() {
          @Override
          public int compare(MReservationRecord o1, MReservationRecord o2) {
            Date date1 = DateUtil.getInstance().parseDate(o1.getEndDate(), "MM/dd/yyyyhh:mm:ss a");
            Date date2 = DateUtil.getInstance().parseDate(o2.getEndDate(), "MM/dd/yyyyhh:mm:ss a");
            return date2.compareTo(date1);
          }
        });

    // Group by month (descending)
    class MonthYearComparator implements Comparator<String> {
      @Override
      public int compare(String o1, String o2) {
        Date date1 = DateUtil.getInstance().parseDate(o1, "MMMM yyyy");
        Date date2 = DateUtil.getInstance().parseDate(o2, "MMMM yyyy");
        return date2.compareTo(date1);
      }
    }
    NavigableMap<String, List<MReservationRecord>> organized;
    organized = new TreeMap<>(new MonthYearComparator());
    String formattedDate;
    // Records are added in end-date order, so each bucket stays sorted by end date descending even
    // though buckets are keyed by start month.
    for (MReservationRecord record : reservations) {
      formattedDate =
          DateUtil.getInstance()
              .formatParsed(record.getStartDate(), "MM/dd/yyyyhh:mm:ss a", "MMMM yyyy");
      formattedDate = formattedDate.toUpperCase();
      if (!organized.containsKey(formattedDate)) {
        List<MReservationRecord> list = new ArrayList<>();
        list.add(record);
        organized.put(formattedDate, list);
      } else {
        organized.get(formattedDate).add(record);
      }
    }

    return organized;
  }
}
