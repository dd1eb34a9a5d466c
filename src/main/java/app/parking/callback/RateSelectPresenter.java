/*
 * Drives a reservation screen that shows a chosen park's channels and their rates as one flat list
 * of rows in parkings, and pushes each change to a ParkingListView through index-based notify
 * calls. Row 0 is a header that also carries the first channel. Each channel is followed by a
 * placeholder row, which loadRates replaces with one row per rate or which becomes an error row on
 * failure. parkings stays null until onParksLoaded builds it, and loadChannels, addChannels and
 * loadRates then fill it in that order. The shared MCreateReservation holds the selected park,
 * rate, channel and promo, which selection, promo handling and rate reloads read and update.
 */
package app.parking.callback;

import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.rate.RateFilter;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MOptions;
import mp.wallypark.data.modal.MParking;
import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.modal.MRates;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.data.modal.util.MReceiptLineItemUtil;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/**
 * Keeps the row list and the reservation in step. Every list change is followed by a view call
 * that names the affected index or range, so the adapter's positions match parkings.
 */
public class RateSelectPresenter extends BasePresenter<ParkingListView> implements ViewLifecycleAware{
    public final AppGlobal appGlobal;
    public final DataRepository api;
    public final String authToken;
    public final String consumerId;
    public final MCreateReservation reservation;
    public final String corporateCode;
    public final int companyId;

    /**
     * Row that holds the header and also the first channel once addChannels runs.
     */
    public final int headerIndex = 0;
    /**
     * First row below the header. Right after a park is chosen, this is the header channel's
     * placeholder row.
     */
    public final int firstChannelIndex = 1;
    /**
     * Start of the range announced through showBounds after addChannels appends the rows for the
     * second and later channels.
     */
    public final int promoIndex = 2;

    /**
     * Park code that gets a single EWR-empty row and no channel request in onParksLoaded.
     */
    public final String ewrCode = "EWR";
    /**
     * Flat adapter data, handed to the view in onParksLoaded. Channel rows, rate rows and
     * placeholders are found again by indexOf with probe rows built from channel and rate ids.
     */
    public ArrayList<MParking> parkings;
    /**
     * Sorted copy of the loaded parks, shown as the search results after the park with id 12 is
     * taken out.
     */
    public ArrayList<MFindWallyPark> parks;

    /**
     * parkingId is only a fallback. It is used when the reservation carries no park yet, so
     * onParksLoaded can later match it against the loaded parks.
     */
    public RateSelectPresenter(AppGlobal appGlobal, ParkingListView view, DataRepository api, String authToken, String consumerId, MCreateReservation reservation,
                               int parkingId, int companyId, String corporateCode) {
        super();
        this.appGlobal = appGlobal;
        this.view = view;
        this.api = api;
        this.authToken = authToken;
        this.consumerId = consumerId;
        this.reservation = reservation;
        this.corporateCode = corporateCode;
        this.companyId = companyId;
        // Must run after reservation is assigned, because it reads reservation and returns early
        // if reservation is null.
        initSelectedPark(parkingId);
    }

    /**
     * Fetches a channel's record and attaches it to that channel's row. The list is only touched
     * if the view is still attached when the answer comes back.
     */
    public void loadChannelRecord(int channelId) {
        if (ValidationUtils.isNull(view))
            return;
        api.getChannelRecord(authToken, channelId, new ApiService.Callback<MChannelRecord>() {
            @Override
            public void onSuccess(MChannelRecord data) {
                if (view != null) {
                    // Probe row carrying only the channel id. indexOf returns the first row equal
                    // to it, which is the channel row because it comes before that channel's rate
                    // rows.
                    MParking parkingId = createChannelParking(channelId);
                    // A negative index means the channel row is gone, for example after a park
                    // change cleared the list. In that case the record is dropped.
                    int position = parkings.indexOf(parkingId);
                    if (position >= 0) {
                        MParking mParking = parkings.get(position);
                        mParking.getmChannelList().setmChannelRecord(data);
                        parkings.set(position, mParking);
                        view.highlightItem(position);
                    }
                }
            }

            @Override
            public void onFailure(MError error) {
                if (!ValidationUtils.isNull(view))
                    view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int resourceId) {
                if (!ValidationUtils.isNull(view))
                    view.showToast(view.getContext().getString(resourceId));
            }
        });
    }


    /**
     * Flips the header's closed flag and redraws the header. Example: a header that was open
     * (close false) becomes closed and the list scrolls to the top, while a closed header opens
     * and showList runs.
     */
    public void toggleRateHeader() {
        MParking parking = parkings.get(headerIndex);
        boolean wasOpen = !parking.isRateHeaderClose();
        parking.setRateHeaderClose(wasOpen);
        parkings.set(headerIndex, parking);
        view.showCount(headerIndex);

        if (!wasOpen) {
            view.showList();
        } else {
            view.scrollToTop();
        }
    }

    /**
     * An empty or null options list clears the arrival date and sends the user back to search.
     * Otherwise the chosen rate's channel is written into the reservation and the map is hidden.
     */
    public void onOptionsLoaded(ArrayList<MOptions> options) {
        if (ValidationUtils.isEmpty(options)) {
            reservation.setArrivalDate(null);
            view.showSearchBar();
        } else {
            selectChannelFromRate();
            view.hideMap();
        }
    }

    /**
     * Used when a park yields no usable channels. It drops the header channel's placeholder at
     * index 1, so only the header remains.
     */
    public final void removeChannelRow() {
        int secondRow = firstChannelIndex;
        parkings.remove(secondRow);
        view.showDistance(secondRow);
        view.dismissDialog();
    }

    /**
     * Clears only the promo and leaves the selected rate in place. clearSelection clears both.
     */
    public final void clearSelectedRate() {
        reservation.setPromo(null);
        view.showNoResults();
    }

    public final void clearSelection() {
        reservation.setRateResult(null);
        clearSelectedRate();
    }

    /**
     * Switching to another park cancels rate and channel requests still in flight. Their answers
     * would otherwise land in the rebuilt list, which is indexed for a different park.
     */
    public void selectPark(MFindWallyPark park) {
        // Picking the park that is already selected does nothing, so its rows and selection stay
        // intact.
        if (park.equals(reservation.getFindWallyPark()))
            return;

        view.setButtonEnabled(false);
        requestRateEndpoints();

        view.setRefreshing(false);
        view.clearResults();
        // Drops the rate and promo before the park changes, so loadRates sends no DiscountPromo
        // for the new park's channels.
        clearSelection();
        reservation.setFindWallyPark(park);

        // Drop every row below the header
        int originalSize = parkings.size();
        parkings.subList(firstChannelIndex, originalSize).clear();
        // Example: with 5 rows, rows 1 to 4 are cleared and showRange(1, 4) reports the 4 removed
        // rows.
        view.showRange(firstChannelIndex, originalSize - firstChannelIndex);
        // Reuses the existing header row but clears its channel. addChannels fills it in again
        // from the new park's list.
        addHeaderRow(false);
        addEmptyRow();

        // The placeholder just added under the header is the last row, at index 1.
        int nextIndex = parkings.size() - 1;
        view.selectItem(nextIndex);
        
        loadChannels(park);
    }

    /**
     * Seeds the reservation with a park that holds only the given id, and only when no park is set
     * yet. onParksLoaded then swaps in the full park object found by equality.
     */
    public final void initSelectedPark(int bundleParkingId) {
        if (ValidationUtils.isNull(reservation))
            return;
        
        if (ValidationUtils.isNull(reservation.getFindWallyPark())) {
            MFindWallyPark parkingId = new MFindWallyPark();
            parkingId.setId(bundleParkingId);
            reservation.setFindWallyPark(parkingId);
        }
    }

    /**
     * Handles a channel after its rate request ends without rates. With remove true, an empty
     * answer deletes the channel's placeholder and the channel row. With remove false, the
     * placeholder becomes an error row for retryChannel.
     */
    public final void updateChannelRow(boolean remove, int channelId) {
        MParking parkingId = createChannelParking(channelId);
        int position = parkings.indexOf(parkingId);

        if (position >= 0) {
            if (remove) {
                // Remove the row below the channel row
                parkings.remove(position + 1);
                view.showDistance(position + 1);

                // The channel lives in the header row
                if (position == 0) {
                    // Only the header is left, so it is kept and the dialog is dismissed instead
                    // of removing the last row.
                    if (parkings.size() == 1) {
                        view.dismissDialog();
                    } else {
                        // Remove the header row and turn the next row into the header
                        parkings.remove(position);
                        view.showDistance(headerIndex);
                        // The row that followed the header, normally the next channel row, takes
                        // over as header. It starts in the closed state.
                        parkings.get(headerIndex).setHeader(true);
                        parkings.get(headerIndex).setRateHeaderClose(true);
                        view.showCount(headerIndex);
                    }
                } else {
                    // Remove the channel row only
                    parkings.remove(position);
                    view.showDistance(position);
                }

            } else {
                // The placeholder directly below the channel row stops loading and shows an error.
                int nextChannel = position + 1;
                MParking parking = parkings.get(nextChannel);
                parking.setLoading(false);
                parking.setError(true);
                parkings.set(nextChannel, parking);
                view.highlightItem(nextChannel);
            }
        }
    }

    public final void markChannelError(int channelId) {
        updateChannelRow(false, channelId);
    }

    /**
     * Sets the promo mark on the header and redraws only that row.
     */
    public final void setHeaderPromoSelected(boolean selected) {
        MParking parking = parkings.get(headerIndex);
        parking.setSelectedPromo(selected);
        parkings.set(headerIndex, parking);
        view.showCount(headerIndex);
    }

    /**
     * Triggers a view refresh only while the reservation holds a promo with a non-negative option
     * id.
     */
    public final void showPromoIfApplicable() {
        if (hasPromo()) {
            view.refresh();
        }
    }

    /**
     * A status is only applied while the reservation is not confirmed. Once "subscribed" (in any
     * letter case) sets it true, later calls leave it true. A null status changes nothing.
     */
    public void onSubscriptionStatus(String licenseStatus) {
        if (!reservation.isConfirmed() && licenseStatus != null)
            reservation.setConfirmed("subscribed".equalsIgnoreCase(licenseStatus));
    }

    /**
     * Expects a selected rate, since indexOfRate reads its channel and rate ids. It scans rows 0
     * up to the rate's row for the first row whose channel id matches, and stores that channel's
     * name through setDepartureTime.
     */
    public final void selectChannelFromRate() {
        MRates.Result parkResult = reservation.getRateResult();
        int position = indexOfRate(parkResult);

        if (position >= 0) {
            for (int i = 0; i <= position; i++) { // find applicable channel
                MParking parking = parkings.get(i);
                if (!ValidationUtils.isNull(parking.getmChannelList()) && parkResult.getChannelId().equals(parking.getmChannelList().getChannelId())) {
                    reservation.setDepartureTime(parking.getmChannelList().getChannelName());
                    break;
                }
            }
        }
    }

    /**
     * Without a rate the map is shown. For an excluded rate the outcome depends on confirmation
     * first, then on a "pending" status compared without case. Any other rate leads to showEmpty.
     */
    public void onReservationStatus(String status) {
        if (hasNoRate()) {
            view.showMap();
        } else {
            if (RateFilter.isExcluded(reservation.getRateResult())) {
                if (reservation.isConfirmed())
                    view.hideProgress();
                else if ("pending".equalsIgnoreCase(status))
                    view.showDialog();
                else
                    view.hideToolbar();
            } else {
                view.showEmpty();
            }
        }
    }

    /**
     * Same rate check as onReservationStatus, without the status handling.
     */
    public void onNextClicked() {
        if (hasNoRate()) {
            view.showMap();
        } else {
            view.showNetworkError();
        }
    }

    /**
     * Called when the channel list request fails. The placeholder under the header becomes an
     * error row, so retryChannel reloads channels because the header still has no channel.
     */
    public final void markSecondRowError() {
        MParking parking = parkings.get(firstChannelIndex);
        parking.setError(true);
        parking.setLoading(false);
        parking.setCorporateUser(appGlobal.getProfile().isCorporate());
        parkings.set(firstChannelIndex, parking);
        view.highlightItem(firstChannelIndex);
    }

    /**
     * Requires a non-empty list, which loadChannels ensures before calling. Example: channels A,
     * B, C give [header A, placeholder, B, placeholder, C, placeholder]. Each channel's record and
     * rates are requested as soon as its row exists.
     */
    public final void addChannels(List<MChannelList> channels) {
        // The first channel goes into the header row
        MParking currentParking = parkings.get(headerIndex);
        currentParking.setmChannelList(channels.get(0));
        loadChannelRecord(currentParking.getmChannelList().getChannelId());
        loadRates(currentParking.getmChannelList().getChannelId());
        parkings.set(headerIndex, currentParking);
        view.showCount(headerIndex);

        int channelId;
        // Starts at 1 because channel 0 already went into the header.
        for (int i = firstChannelIndex; i < channels.size(); i++) {
            MChannelList channel = channels.get(i);
            channelId = channels.get(i).getChannelId();

            MParking parking = new MParking();
            parking.setLoading(false);
            parking.setmChannelList(channel);
            parking.setCorporateUser(appGlobal.getProfile().isCorporate());
            parkings.add(parking);
            // Placeholder directly after its channel row. loadRates removes it at channel position
            // + 1 and inserts the rates there.
            addEmptyRow();

            loadChannelRecord(channelId);
            loadRates(channelId);
        }
    }

    /**
     * Appends a placeholder row, which loadRates later replaces with rate rows or updateChannelRow
     * turns into an error row.
     */
    public final void addEmptyRow() {
        MParking emptyRow = new MParking();
        emptyRow.setCorporateUser(appGlobal.getProfile().isCorporate());
        parkings.add(emptyRow);
    }

    /** Puts a loading row at index, where a channel's rates are fetched again. */
    private void addLoadingRow(int index) {
        MParking loadingRow = new MParking();
        loadingRow.setCorporateUser(appGlobal.getProfile().isCorporate());
        parkings.add(index, loadingRow);
        view.selectItem(index);
    }

    /**
     * Clears the header's channel as well. Use configureHeaderRow to keep it.
     */
    public final void addHeaderRow(boolean recreate) {
        configureHeaderRow(recreate, true);
    }

    /**
     * With recreate true, a new, closed header is appended, which assumes parkings is empty as in
     * onParksLoaded. Otherwise row 0 is reset in place, including its rate-header-shown flag, and
     * redrawn.
     */
    public final void configureHeaderRow(boolean recreate, boolean clearChannel) {
        MParking header;
        if (recreate) {
            header = new MParking();
            header.setRateHeaderClose(true);
        } else {
            header = parkings.get(headerIndex);
            header.setRateheaderShow(false);
            header.setCorporateUser(false);
        }

        header.setmSelectedLocation(reservation.getFindWallyPark());
        // With clearChannel false the header keeps its channel, as when onChannelSelected removes
        // a single promo row.
        header.setmChannelList(clearChannel ? null : header.getmChannelList());
        header.setLoading(false);
        header.setHeader(true);
        header.setCorporateUser(appGlobal.getProfile().isCorporate());
        // The header's promo mark follows the reservation's current promo, read when this runs.
        header.setSelectedPromo(hasPromo());

        if (recreate)
            parkings.add(header);
        else {
            parkings.set(headerIndex, header);
            view.showCount(headerIndex);
        }

    }

    /**
     * Cancels pending requests by the names the api uses for rates, the channel list and single
     * channel records.
     */
    public final void requestRateEndpoints() {
        api.cancelRequests("rates/shop");
        api.cancelRequests("Channels");
        api.cancelRequests("channels/{ChannelId}");
    }

    /**
     * Makes the clicked rate row the selected rate. Three cases apply: there was no selection
     * before, the same rate was clicked again, or another rate replaces the old one, which may
     * undo a promo.
     */
    public void onChannelSelected(int currentIndex) {
        MRates.Result selectedResult = reservation.getRateResult();
        MParking clickedRow = parkings.get(currentIndex);
        // Overwritten before the branches run, so every later reference to getRateResult means the
        // clicked rate, and selectedResult means the previous one.
        reservation.setRateResult(clickedRow.getmRates());

        // First selection while a promo is set. The promo is dropped and that channel's rates are
        // fetched again without the discount.
        if (ValidationUtils.isNull(selectedResult)) {
            if (!ValidationUtils.isNull(reservation.getPromo())) { // promo is selected
                clearSelectedRate();
                MParking parking = createChannelParking(reservation.getRateResult().getChannelId());
                int channelPosition = parkings.indexOf(parking);
                if (channelPosition >= 0) {
                    int firstRate = channelPosition + 1;
                    int removedRows = 0;
                    // Removes the contiguous rate rows right after the channel row that belong to
                    // the clicked rate's channel. Example: channel at 2 with rates at 3 to 5 gives
                    // removedRows 3, and the placeholder then goes in at 3.
                    while (firstRate < parkings.size() && !ValidationUtils.isNull(parkings.get(firstRate).getmRates())
                            && reservation.getRateResult().getChannelId().equals(parkings.get(firstRate).getmRates().getChannelId())) {
                        parkings.remove(firstRate);
                        removedRows++;
                    }
                    view.showRange(firstRate, removedRows);
                    // After the rows are removed, the rate is selected again by loadRates's
                    // success handler, which matches the new rows by channel and rate id.
                    addLoadingRow(firstRate);
                    api.cancelRequests("rates/shop");
                    loadRates(reservation.getRateResult().getChannelId());
                }
            }
        } else if (selectedResult.equals(reservation.getRateResult())) {
            // The already selected rate was clicked again
            return;
        } else {
            // Finds the previously selected rate's row by channel and rate id.
            MParking idParking = createRateParking(selectedResult.getChannelId(), selectedResult.getRateId());
            int positionParking = parkings.indexOf(idParking);
            if (positionParking >= 0) {
                MParking parking = parkings.get(positionParking);

                // The channel of the selected promo package changed
                if (parking.isSelectedPromo() && !parking.getmChannelList().getChannelId().equals(parkings.get(currentIndex).getmChannelList().getChannelId())) {
                    setHeaderPromoSelected(false); // Deselect the promo header

                    int removedRates = 0;
                    int removePosition = 0;
                    boolean firstRemoved = false;

                    int i = 0;
                    // Removes every non-header row marked as promo. i only advances when nothing
                    // is removed, because remove shifts the next row into slot i.
                    while (i < parkings.size()) { // remove all promo rows
                        MParking row = parkings.get(i);
                        if (!row.isHeader() && row.isSelectedPromo()) {
                            if (!firstRemoved) {
                                removePosition = i;
                                firstRemoved = true;
                            }
                            parkings.remove(i);
                            removedRates++;
                        } else {
                            i++;
                        }
                    }

                    if (removedRates > 0) {
                        clearSelectedRate();
                        // A single removed promo row resets the header in place and keeps its
                        // channel. With several rows, only the header's promo mark is cleared.
                        if (removedRates - 1 == 0) { // Only one promo row was removed
                            configureHeaderRow(false, false);
                        } else { // There's more than one rate for promo
                            MParking header = parkings.get(headerIndex);
                            header.setSelectedPromo(false);
                            parkings.set(headerIndex, header);
                            view.showCount(headerIndex);
                        }

                        view.showRange(removePosition, removedRates);

                        // The placeholder goes where the first promo row was, which is the slot
                        // that loadRates fills again for that channel.
                        addLoadingRow(removePosition);

                        //load same channel as the removed promo package
                        loadRates(parking.getmRates().getChannelId());
                    }
                } else {
                    setRateSelected(selectedResult, false);
                }
            }
        }

        // In the first-selection branch the clicked row was removed, so no row is found here and
        // nothing is highlighted.
        setRateSelected(reservation.getRateResult(), true);
        MChannelList channelList = clickedRow.getmChannelList();
        reservation.setChannelList(channelList);

        // In prepaid mode, choosing a prepaid channel's rate closes the keyboard and leaves the
        // screen right away.
        if (appGlobal != null && appGlobal.getPrepaid()) {
            if (channelList != null) {
                if (channelList.isPrepaid()) {
                    view.hideKeyboard();
                    view.navigateBack();
                }
            }
        }

        view.setRefreshing(true);
    }

    /**
     * When reservation is not null, it must hold a rate, because isSGK and isEV are read from it
     * directly.
     */
    public void showTypeSpecificView() {
        if (view == null) {
            return;
        }
        if (reservation != null && reservation.getRateResult().isSGK()) {
            view.showError();
        } else if (reservation != null && reservation.getRateResult().isEV()) {
            view.showBackButton();
        } else {
            view.restoreState();
        }
    }

    /**
     * Builds a probe row for indexOf that carries only a channel id. It sets no corporate flag.
     */
    public final MParking createChannelParking(int channelId) {
        MParking parkingId = new MParking();
        MChannelList channelIdList = new MChannelList(channelId);
        parkingId.setmChannelList(channelIdList);
        return parkingId;
    }

    /**
     * Builds a probe row for indexOf with only the channel id and rate category id in its rate. It
     * also sets the corporate flag from the profile.
     */
    public final MParking createRateParking(int channelId, int rateCategoryId) {
        MParking parkingId = new MParking();
        parkingId.setCorporateUser(appGlobal.getProfile().isCorporate());
        MRates.Result parkResult = new MRates.Result();
        parkResult.setChannelId(channelId);
        parkResult.setRateId(rateCategoryId);
        parkingId.setmRates(parkResult);
        return parkingId;
    }

    /**
     * Returns the position of the row holding a rate with the same channel and rate id, or -1. The
     * rate passed in must not be null.
     */
    public final int indexOfRate(MRates.Result parkResult) {
        MParking parkingId = createRateParking(parkResult.getChannelId(), parkResult.getRateId());
        return parkings.indexOf(parkingId);
    }

    /**
     * Changes the selected flag on the matching row's own rate object and redraws that row. It
     * does nothing if the rate has no row.
     */
    public final void setRateSelected(MRates.Result rate, boolean selected) {
        int position = indexOfRate(rate);
        if (position >= 0) {
            MParking parking = parkings.get(position);
            parking.getmRates().setSelected(selected);
            parkings.set(position, parking);
            view.highlightItem(position);
        }
    }

    /**
     * Requests the park's channels. On failure the placeholder at index 1 becomes an error row. An
     * empty answer, or one where only "Email" channels were returned, removes that placeholder
     * instead.
     */
    public void loadChannels(MFindWallyPark park) {
        if (ValidationUtils.isNull(view))
            return;

        view.setProgressBar(true);

        api.getChannelList(authToken, companyId, park.getId(), corporateCode, new ApiService.Callback<List<MChannelList>>() {
                    @Override
                    public void onSuccess(List<MChannelList> data) {
                        if (!ValidationUtils.isNull(view)) {
                            view.setProgressBar(false);
                            if (ValidationUtils.isEmpty(data)) {
                                removeChannelRow();
                            } else {
                                // Drops every channel whose name contains "Email", case-sensitive.
                                // This is done through the iterator so the list is not changed
                                // during a for-each loop.
                                Iterator<MChannelList> iterator = data.iterator();
                                while (iterator.hasNext()){
                                    MChannelList channel = iterator.next();
                                    if (channel.getChannelName().contains("Email")){
                                        iterator.remove();
                                    }
                                }
                                // Checked again because the filter can empty a list that was not
                                // empty.
                                if (ValidationUtils.isEmpty(data)) {
                                    removeChannelRow();
                                    return;
                                }
                                addChannels(data);
                                // Reports the rows added for the second and later channels.
                                // Example: 3 channels give 6 rows, so showBounds(2, 4).
                                view.showBounds(promoIndex, parkings.size() - promoIndex);
                            }
                        }
                    }

                    @Override
                    public void onFailure(MError error) {
                        if (!ValidationUtils.isNull(view)) {
                            view.showToast(error.getMessage());
                            view.setProgressBar(false);
                            markSecondRowError();
                        }
                    }

                    @Override
                    public void onNetworkFailure(int resourceId) {
                        if (!ValidationUtils.isNull(view)) {
                            view.showToast(view.getContext().getString(resourceId));
                            view.setProgressBar(false);
                            markSecondRowError();
                        }
                    }
                }
        );
    }

    /**
     * currentIndex is an error row and must be at least 1, because the row above it decides what
     * is retried. Example: an error at 1 under a header with no channel reloads all channels,
     * while an error at 3 under channel B reloads only B's rates.
     */
    public void retryChannel(int currentIndex) {
        MParking parking = parkings.get(currentIndex);
        parking.setLoading(true);
        parking.setError(false);
        parkings.set(currentIndex, parking);
        view.highlightItem(currentIndex);

        int position = currentIndex - 1;
        if (ValidationUtils.isNull(parkings.get(position).getmChannelList())) {
            loadChannels(reservation.getFindWallyPark());
        } else {
            loadRates(parkings.get(position).getmChannelList().getChannelId());
        }
    }

    /**
     * Rebuilds the whole screen from the loaded parks. An empty list, or one without the
     * reservation's park, routes to showRoute and leaves parkings as it was.
     */
    public void onParksLoaded(ArrayList<MFindWallyPark> loadedParks) {
        if (ValidationUtils.isNull(view))
            return;

        if (ValidationUtils.isEmpty(loadedParks)) {
            view.showRoute();
            return;
        }

        // Sorts the caller's list in place with the parks' natural order before copying it.
        Collections.sort(loadedParks);
        parks = new ArrayList(loadedParks);

        // Matches the placeholder park from initSelectedPark, or the current one, by equality and
        // then stores the full loaded object.
        int index = parks.indexOf(reservation.getFindWallyPark());
        if (index < 0) {
            view.showRoute();
            return;
        }

        reservation.setFindWallyPark(parks.get(index));
        // A new list, so any rows and indexes from an earlier park are dropped before the view
        // gets the list.
        parkings = new ArrayList<>();
        addHeaderRow(true);
        view.showParkings(parkings);

        // For the EWR code, compared without case, one EWR-empty row is shown and no channels are
        // requested.
        if (ewrCode.equalsIgnoreCase(reservation.getFindWallyPark().getCode())) {
            MParking parking = new MParking();
            parking.setEWREmpty(true);
            parkings.add(parking);
            index = parkings.size() - 1;
            view.selectItem(index);
        } else {
            addEmptyRow();
            index = parkings.size() - 1;
            view.selectItem(index);
            loadChannels(reservation.getFindWallyPark());
        }

        // The park with id 12 is left out of the list shown
        final MFindWallyPark parkingObject = new MFindWallyPark();
        parkingObject.setId(12);
        int positionPark = parks.indexOf(parkingObject);
        if (positionPark >= 0)
            parks.remove(positionPark);

        view.showFindResults(parks);
    }

    /**
     * True only for a promo whose option id is present and at least 0. Example: -1 gives false and
     * 0 gives true.
     */
    public final boolean hasPromo() {
        MPromo promo = reservation.getPromo();
        return !ValidationUtils.isNull(promo) && !ValidationUtils.isNull(promo.getOptionId()) && -1 < promo.getOptionId();
    }

    public void loadRates(int channelId) {
        if (ValidationUtils.isNull(view))
            return;

        Map<String, String> params = new HashMap<>();
        // The discount code is only sent when both a promo and a selected rate exist and the
        // request is for the selected rate's channel. Other channels get plain rates.
        if (!ValidationUtils.isNull(reservation.getPromo()) && !ValidationUtils.isNull(reservation.getRateResult())) { // promo is selected
            if (channelId == reservation.getRateResult().getChannelId()) { // Discount promo only added for selected channel
                params.put("DiscountPromo", reservation.getPromo().getDiscountCode());
            }
        }

        params.put("consumerId", consumerId);
        // Asks for every rate category (-1) and no photos.
        params.put("ratecategoryid", String.valueOf(-1));
        params.put("IncludePhotos", String.valueOf(false));
        params.put("ChannelId", String.valueOf(channelId));
        // Reformats the stored 12-hour text with AM/PM into a 24-hour "yyyy-MM-dd HH:mm:ss" value.
        // StartDate comes from the departure date and EndDate from the arrival time.
        params.put("StartDate", DateUtil.getInstance().formatParsed(reservation.getDepartureDate(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
        params.put("EndDate", DateUtil.getInstance().formatParsed(reservation.getArrivalTime(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"));

        api.getRates(authToken, params, new ApiService.Callback<MRates>() {
            @Override
            public void onSuccess(MRates data) {
                if (!ValidationUtils.isNull(view)) {
                    List<MRates.Result> results = data.getResults();
                    // An empty or null result list means the channel has no rates, so its rows are
                    // removed in the else branch.
                    if (!ValidationUtils.isEmpty(results)) {
                        view.setButtonEnabled(true);
                        MRates.Result result = results.get(0);

                        // Only this exact message clears the promo. Other messages on the first
                        // result are ignored.
                        if (result.getMessage() != null) {
                            if (result.getMessage().equals("Invalid or expired promo code entered.")) {
                                reservation.setPromo(null);
                                view.showMessage(result.getMessage());
                            }
                        }

                        // Rows are placed under the channel of the first result, not under the
                        // channelId that was requested.
                        int position = parkings.indexOf(createChannelParking(result.getChannelId()));
                        if (position >= 0) {
                            MChannelList channel = parkings.get(position).getmChannelList();
                            // The row right after the channel row is assumed to be its
                            // placeholder. Rates then go in from that index in result order.
                            // Example: channel at 2 with 3 results fills rows 3 to 5 and calls
                            // showBounds(3, 3).
                            parkings.remove(position + 1); // Delete "Loading"
                            view.showDistance(position + 1);
                            boolean selectPromo = false;
                            MRates.Result previousRateResult = reservation.getRateResult();
                            int ratePosition = position + 1;
                            int rateCount = 0;

                            for (MRates.Result rateResult : results) {
                                MParking parking = new MParking();
                                parking.setCorporateUser(appGlobal.getProfile().isCorporate());
                                parking.setLoading(false);
                                parking.setmRates(rateResult);
                                // Marks the row as promo when the line item looked up with id 7 in
                                // its itemized charges has a non-null type id.
                                parking.setSelectedPromo(MReceiptLineItemUtil.getMReceiptLineItemForId(parking.getmRates().getQuoteItem()
                                        .getItemizedCharges(), 7).getLineItemTypeId() != null);
                                parking.setmChannelList(channel);
                                parkings.add(ratePosition++, parking);
                                rateCount++;
                                selectPromo = selectPromo || parking.isSelectedPromo();
                            }

                            view.showBounds(position + 1, rateCount);
                            view.openSettings();
                            // The header is marked as promo only when a promo is still set and at
                            // least one new row carries the promo mark.
                            if (!ValidationUtils.isNull(reservation.getPromo()) && selectPromo) {
                                setHeaderPromoSelected(true);
                                showPromoIfApplicable();
                                view.showLoadingMore();
                                reservation.setDiscounted(false);
                            }

                            // Header Row
                            MParking header = parkings.get(headerIndex);
                            if (!header.isRateheaderShow()) {
                                header.setRateheaderShow(true);
                                parkings.set(headerIndex, header);
                                view.showCount(headerIndex);
                            }

                            // previousRateResult was captured before the rows were inserted. The
                            // reservation then takes over the new row's rate object, so later
                            // equality checks see the fresh data.
                            if (!ValidationUtils.isNull(reservation.getRateResult())) {
                                // Select the previously selected rate again among the new rows
                                MParking currentRateId = createRateParking(previousRateResult.getChannelId(), previousRateResult.getRateId());
                                int currentRateIndex = parkings.indexOf(currentRateId);
                                if (currentRateIndex >= 0) {
                                    reservation.setRateResult(parkings.get(currentRateIndex).getmRates());
                                    parkings.get(currentRateIndex).getmRates().setSelected(true);
                                    view.highlightItem(currentRateIndex);
                                    view.setRefreshing(true);
                                }
                            }
                        }
                    } else {
                        // No rates for this channel, so the placeholder and the channel row are
                        // removed.
                        updateChannelRow(true, channelId);
                    }
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.showToast(error.getMessage());
                    // The channel's placeholder becomes an error row, which retryChannel can
                    // reload.
                    markChannelError(channelId);
                }
            }

            @Override
            public void onNetworkFailure(int resourceId) {
                if (view != null) {
                    view.showToast(view.getContext().getString(resourceId));
                    markChannelError(channelId);
                }
            }
        });

    }

    /**
     * True while no rate is selected. onReservationStatus and onNextClicked use it to send the
     * user to the map.
     */
    public final boolean hasNoRate() {
        return ValidationUtils.isNull(reservation.getRateResult());
    }

}
