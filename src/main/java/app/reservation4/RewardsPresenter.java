/*
 * Loads a customer's loyalty rewards data and turns it into display lists for a ReservationView.
 * Each fetch method sends a request through DataRepository using the account number and consumer
 * id set by setIdentifiers, then hands the response to an apply method or to the view's error
 * states. Reservations and adjustments are grouped into month sections with header rows, ordered
 * by MonthYearComparator. The stored results also serve as a cache, so later fetch calls return
 * early once data is present. Corporate code display depends on nonBurnableInfo, which only
 * fetchNonBurnable fills.
 */
package app.reservation4;

import android.util.Log;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import mp.wallypark.data.modal.MAdjustments;
import mp.wallypark.data.modal.MCorporateDomains;
import mp.wallypark.data.modal.MNonBurnable;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MRedeemPoints;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.modal.ResultCodeItem;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

import config.ApiConfig;

public class RewardsPresenter extends BasePresenter<ReservationView> implements ViewLifecycleAware {
    /**
     * Month-grouped lists that include header rows, filled by applyReservations. If either one is
     * non-empty, fetchReservations returns without a request.
     */
    public List<MReservationRecord> accruedRecords, redeemedRecords;
    public List<MAdjustments> adjustments;
    public final DataRepository dataService;
    /**
     * Set when fetchNonBurnable succeeds. showCorporateCode reads it without a null check, so that
     * fetch must finish first.
     */
    public MNonBurnable nonBurnableInfo;
    public String accountNumber;
    public String consumerId;
    /**
     * Becomes true only on a successful profile response, so a failed load can be retried.
     */
    public boolean profileLoaded = false;

    public RewardsPresenter(ReservationView view, DataRepository dataService) {
        this.view = view;
        this.dataService = dataService;
    }

    private String formatCurrency(int amount) {
        // The parameter is an int, so only whole amounts reach this method; for example 12 becomes
        // "$12.00".
        return new DecimalFormat("$#0.00").format(amount);
    }

    /**
     * Returns a flat list in which each month starts with a blank record whose subtitle is the
     * upper-cased "MMMM yyyy" key, followed by that month's records in input order. An empty input
     * gives an empty list.
     */
    public final List<MReservationRecord> groupByMonth(List<MReservationRecord> records) {
        Map<String, List<MReservationRecord>> groupedMap = new TreeMap<>(new MonthYearComparator());

        for (MReservationRecord record : records) {
            // Start dates are read with the pattern "MM/dd/yyyyhh:mm:ss a"; a record dated
            // "03/05/2024..." goes under "MARCH 2024".
            String monthYear = DateUtil.getInstance().formatParsed(record.getStartDate(), "MM/dd/yyyyhh:mm:ss a", "MMMM yyyy").toUpperCase();
            if (!groupedMap.containsKey(monthYear))
                groupedMap.put(monthYear, new ArrayList<>(Collections.singletonList(record)));
            else
                Objects.requireNonNull(groupedMap.get(monthYear)).add(record);
        }
        List<MReservationRecord> groupedData = new ArrayList<>();
        // TreeMap iteration follows MonthYearComparator, so sections come out in chronological
        // order no matter how the records arrived.
        for (String key : groupedMap.keySet()) {
            MReservationRecord header = new MReservationRecord();
            header.setSubTitle(key);
            groupedData.add(header);
            groupedData.addAll(groupedMap.get(key));
        }
        return groupedData;
    }

    public void fetchAdjustments(String nonBurnableId) {
        if (view == null) return;
        // Adjustments that are already loaded are not fetched again; applyAdjustments is what
        // fills this field.
        if (!ValidationUtils.isNullOrEmpty(adjustments)) return;

        // Editing is switched on while the request runs, and every callback switches it off again.
        view.setEditable(true);
        dataService.getAdjustments(accountNumber, nonBurnableId, new ApiService.Callback<List<MAdjustments>>() {
            @Override
            public void onSuccess(List<MAdjustments> data) {
                if (view != null) {
                    view.setEditable(false);
                    // An empty or null response is shown as a no-internet state rather than an
                    // empty list.
                    if (ValidationUtils.isNullOrEmpty(data))
                        view.showNoInternet();
                    else
                        applyAdjustments(data);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.setEditable(false);
                    view.showToast(error.getMessage());
                    view.showError();
                }
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view != null) {
                    view.setEditable(false);
                    view.showError();
                }
            }
        });
    }

    public void fetchReservations() {
        if (ValidationUtils.isNull(view)) return;

        // A non-empty grouped list on either side counts as already loaded. If both lists are
        // empty, the request is sent again.
        if (!ValidationUtils.isNullOrEmpty(redeemedRecords) || !ValidationUtils.isNullOrEmpty(accruedRecords))
            return;

        view.setRefreshing(true);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("consumerId", consumerId);
        dataMap.put("requestScope", String.valueOf(true));
        dataService.getReservations(accountNumber, dataMap, new ApiService.Callback<List<MReservationRecord>>() {
            @Override
            public void onSuccess(List<MReservationRecord> data) {
                if (!ValidationUtils.isNull(view)) {
                    // An empty reservation response sends the user to login instead of showing an
                    // empty list.
                    if (ValidationUtils.isNullOrEmpty(data)) {
                        view.setRefreshing(false);
                        view.hideLoading();
                        view.navigateToLogin();
                    } else {
                        applyReservations(data);
                    }
                }
            }

            @Override
            public void onFailure(MError error) {
                if (!ValidationUtils.isNull(view)) {
                    view.setRefreshing(false);
                    view.showEmptyState();
                    view.showToast(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (!ValidationUtils.isNull(view)) {
                    view.setRefreshing(false);
                    view.showEmptyState();
                }
            }
        });
    }

    public void fetchRedeemPoints() {
        // The consumer id must be numeric. Integer.parseInt throws NumberFormatException on null
        // or non-numeric text before any request is sent, so setIdentifiers must run first.
        dataService.redeemPoints(accountNumber, Integer.parseInt(consumerId), new ApiService.Callback<MRedeemPoints>() {
            @Override
            public void onSuccess(MRedeemPoints data) {
                if (view != null) {
                    view.setBadgeCount(data.getEarnedPoints());
                    view.setRecordCount(data.getRedeemedPoints());
                    view.setSelectedTab(data.getAdjustments());
                    view.setTabPosition(data.getTotalPointBalance());

                    // Points become dollars by integer division, which drops the remainder: 1250
                    // points at 100 per dollar gives 12 and displays "$12.00". A zero
                    // points-per-value throws ArithmeticException.
                    view.showTitle(String.format(Locale.getDefault(), "%s",
                            formatCurrency(data.getTotalPointBalance() / data.getPointsPerValue())));
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(view.getContext().getString(errorCode));
                }
            }
        });


    }

    /**
     * With a positive employer id, the code finds that employer's rate code in the domain list,
     * then the first result code whose corporate id matches it, ignoring case. Otherwise it shows
     * the first result code whose coupon type contains "Loyalty Account".
     */
    public final void showCorporateCode(MCorporateDomains dataBody, int employerId) {
        if (ValidationUtils.isNull(view)) return;

        if (employerId > 0) {
            String rateCode = "";
            for (MCorporateDomains.Domain domain : dataBody.getDomains()) {
                if (domain.getEmployerId() == employerId) {
                    rateCode = domain.getRateCode().trim();
                    break;
                }
            }
            // If the employer or its rate code is not found, a newly built ResultCodeItem is shown
            // instead, so the view gets whatever code image that empty item holds.
            ResultCodeItem rateItem = new ResultCodeItem();
            if (!rateCode.isEmpty()) {
                for (ResultCodeItem item : nonBurnableInfo.getResultCode()) {
                    if (item.getCorporateId().equalsIgnoreCase(rateCode)) {
                        rateItem = item;
                        break;
                    }
                }
            }
            view.showMessage(rateItem.getCodeImage());
        } else {
            for (ResultCodeItem item : nonBurnableInfo.getResultCode())
                if (item.getCouponType().contains("Loyalty Account")) {
                    view.showMessage(item.getCodeImage());
                    break;
                }
        }
    }

    public void loadCorporateDomains(int employerId) {
        // Domains are fetched for the default account from ApiConfig, not the stored
        // accountNumber. Failures are ignored, so nothing is shown if the request fails.
        dataService.getCorporateDomains(ApiConfig.getDefaultAccount(), new ApiService.Callback<MCorporateDomains>() {
            @Override
            public void onSuccess(MCorporateDomains data) {
                showCorporateCode(data, employerId);
            }

            @Override
            public void onFailure(MError error) {
            }

            @Override
            public void onNetworkFailure(int errorCode) {
            }
        });
    }

    // Sums the points of adjustments dated within the last year.
    public final void showRecentPointTotal(final List<MAdjustments> adjustments) {
        // The current time goes through a format-then-parse round trip with the millisecond
        // pattern, so it has the same precision as the adjustment dates parsed below.
        final String now = DateUtil.getInstance().formatDate(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date nowDate = DateUtil.getInstance().parseDate(now, "yyyy-MM-dd'T'HH:mm:ss.SSS");
        // Despite its name, this holds the previous year. Setting it keeps month, day and time, so
        // 2024-06-15T10:00 gives a cutoff of 2023-06-15T10:00. A lenient Calendar rolls February
        // 29 forward to March 1.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        Calendar oneYearAgo = Calendar.getInstance();
        oneYearAgo.setTime(nowDate);
        oneYearAgo.set(Calendar.YEAR, currentYear);
        String oneYearAgoString = DateUtil.getInstance().formatDate(oneYearAgo.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date oneYearDate = DateUtil.getInstance().parseDate(oneYearAgoString, "yyyy-MM-dd'T'HH:mm:ss.SSS");
        int total = 0;
        for (MAdjustments adjustment : adjustments) {
            Date value = DateUtil.getInstance().parseDate(adjustment.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            // The cutoff is inclusive. Adjustments with null points are skipped, while negative
            // points still lower the total.
            if (oneYearDate.getTime() <= value.getTime() && !ValidationUtils.isNull(adjustment.getPoints()))
                total += adjustment.getPoints();
        }
        // The view is updated directly without a null check, so the caller must ensure a view is
        // attached.
        view.setSelectedTab(total);
    }

    public void fetchNonBurnable(String nonBurnableId) {
        if (ValidationUtils.isNull(view)) return;
        view.setRefreshing(true);
        dataService.getNonBurnable(accountNumber, nonBurnableId, new ApiService.Callback<MNonBurnable>() {
            @Override
            public void onSuccess(MNonBurnable data) {
                // The response is stored after navigating back. Failures are logged and stop the
                // refreshing indicator.
                if (!ValidationUtils.isNull(view)) {
                    // Stopping the refresh and navigating back happen only while a view is
                    // attached, but the response is stored either way.
                    view.setRefreshing(false);
                    view.navigateBack();
                }
                nonBurnableInfo = data;
            }

            @Override
            public void onFailure(MError error) {
                Log.d("LoyaltyClub ", error.toString());
                if (!ValidationUtils.isNull(view)) view.setRefreshing(false);
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                Log.d("LoyaltyClub ", "" + errorCode);
                if (!ValidationUtils.isNull(view)) view.setRefreshing(false);
            }
        });
    }

    public void fetchProfile() {
        if (view == null) return;
        if (profileLoaded) return;
        view.setProgressBar(true);

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("consumerId", consumerId);
        // The request asks for membership and vehicle details in the same call.
        dataMap.put("includeMembership", String.valueOf(true));
        dataMap.put("includeVehicles", String.valueOf(true));

        dataService.getProfile(accountNumber, dataMap, new ApiService.Callback<MProfile>() {
            @Override
            public void onSuccess(MProfile data) {
                if (view != null) {
                    profileLoaded = true;
                    view.setProgressBar(false);
                    view.showProfile(data);
                    if (!ValidationUtils.isNull(data.getPointTotal()) && data.getPointTotal() > 0)
                        data.getPointTotal().intValue();
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(error.getMessage());
                    view.clearReservations();
                }
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.clearReservations();
                }
            }
        });

    }

    /**
     * These values feed every account-specific request, so this must be called before the fetch
     * methods.
     */
    public void setIdentifiers(String accountNumber, String consumerId) {
        this.accountNumber = accountNumber;
        this.consumerId = consumerId;
    }

    // Orders "MMMM yyyy" keys chronologically.
    public class MonthYearComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            Date date1 = DateUtil.getInstance().parseDate(o1, "MMMM yyyy");
            Date date2 = DateUtil.getInstance().parseDate(o2, "MMMM yyyy");
            // Negating the reversed comparison gives ascending order, so "JANUARY 2024" sorts
            // before "MARCH 2024". Keys that parse to the same month compare equal, and the
            // TreeMap merges them.
            return -date2.compareTo(date1);
        }
    }

    public final void applyAdjustments(List<MAdjustments> adjustments) {
        // Sorting uses the natural ordering of MAdjustments and reorders the caller's list in
        // place.
        Collections.sort(adjustments);
        // The yearly total is taken over all adjustments before the filter below drops any of
        // them.
        showRecentPointTotal(adjustments);
        Map<String, List<MAdjustments>> groupedMap = new TreeMap<>(new MonthYearComparator());
        for (MAdjustments item : adjustments) {
            // Only adjustments with positive or null points are listed. Zero and negative entries
            // count toward the total but are not shown.
            if (ValidationUtils.isNull(item.getPoints()) || item.getPoints() > 0) {
                String date = DateUtil.getInstance().formatParsed(item.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "MMMM yyyy").toUpperCase();
                if (!groupedMap.containsKey(date))
                    groupedMap.put(date, new ArrayList<>(Collections.singletonList(item)));
                else
                    Objects.requireNonNull(groupedMap.get(date)).add(item);
            }
        }
        // Storing the grouped list here makes later fetchAdjustments calls return early.
        this.adjustments = new ArrayList<>();
        for (String key : groupedMap.keySet()) {
            MAdjustments header = new MAdjustments();
            header.setSubTitle(key);
            this.adjustments.add(header);
            this.adjustments.addAll(groupedMap.get(key));
        }
        view.showAdjustments(this.adjustments);
    }

    public final void applyReservations(List<MReservationRecord> data) {
        // Records are sorted in reverse natural order, and groupByMonth keeps that order inside
        // each month.
        Collections.sort(data, Collections.reverseOrder());
        List<MReservationRecord> redeemedData = new ArrayList<>();
        List<MReservationRecord> accruedData = new ArrayList<>();
        for (MReservationRecord record : data) {
            // Records with null accrued points are dropped from both lists. A record with both
            // accrued and redeemed points above zero appears in both.
            if (!ValidationUtils.isNull(record.getAccruedPoints())) {
                if (record.getAccruedPoints() > 0) accruedData.add(record);
                if (record.getRedeemedPoints() > 0) redeemedData.add(record);
            }
        }
        accruedRecords = groupByMonth(accruedData);
        redeemedRecords = groupByMonth(redeemedData);

        view.setRefreshing(false);
        // groupByMonth only adds headers for months that have records, so an empty list here means
        // no record qualified.
        if (ValidationUtils.isNullOrEmpty(accruedRecords))
            view.hideLoading();
        else
            view.showReservations(accruedRecords);
        // Having no redeemed records leads to the login screen, just as an empty response does in
        // fetchReservations.
        if (ValidationUtils.isNullOrEmpty(redeemedRecords))
            view.navigateToLogin();
        else
            view.showUpcomingReservations(redeemedRecords);
    }
}
