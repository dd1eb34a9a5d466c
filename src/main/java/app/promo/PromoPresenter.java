/*
 * Drives the promo-selection screen: loads promos for a location, user and channel, tracks which
 * one is chosen, and applies a promo to the reservation held by MCreateReservation. Selection
 * state lives in promos, each item's applied flag and selectedIndex, which toggling, code entry
 * and reloads update together before refreshing the view. A typed code is first matched against
 * the loaded list and, if absent, checked against the server's rates; both paths end in
 * acceptPromo. setRequestParams and setStatus should run before loadPromos, since the request and
 * the pending short-circuit read those fields.
 */
package app.promo;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.modal.MRates;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class PromoPresenter extends BasePresenter<PromoView> implements ViewLifecycleAware
{
    public final DataRepository       promoApi;
    public final MCreateReservation bookingProvider;
    public List<MPromo> promos;
    /**
     * -1 means no promo is chosen; otherwise an index into promos, which includes the corporate
     * row when one was inserted.
     */
    public int     selectedIndex = -1;
    /**
     * True for the pending, unsubscribed and not found statuses; it suppresses the promo list and
     * the restoring of a saved selection.
     */
    public boolean pendingStatus;
    public int     channelId;
    public String  locationCode;
    public String  consumerId;

    public PromoPresenter(PromoView view, DataRepository promoApi, MCreateReservation bookingProvider)
    {
        this.promoApi         = promoApi;
        this.view             = view;
        this.bookingProvider  = bookingProvider;
    }

    /**
     * Marks place as applied, records it as the selection, and clears the previous choice when
     * that differs; with place 2 and prevPos 0, rows 2 and 0 are both refreshed and only row 2
     * stays applied.
     */
    public final void selectPromo(int place, int prevPos)
    {
        MPromo item = promos.get(place);
        item.setPromotApplied(true);

        promos.set(place, item);
        view.refreshPromoItem(place);
        selectedIndex = place;

        if (-1 < prevPos && prevPos != place)
        {
            item = promos.get(prevPos);
            item.setPromotApplied(false);

            promos.set(prevPos, item);
            view.refreshPromoItem(prevPos);
        }
        view.refreshList();
    }

    public void applyDiscountCode(String enteredCode)
    {
        if (ValidationUtils.isEmpty(enteredCode))
        {
            view.showInvalidCodeError();
            return;
        }

        view.showLoading();

        // A corporate entry at index 0 has no code, so it never matches
        boolean found = false;
        if (false == ValidationUtils.isEmpty(promos))
        {
            for (int i = 0; i < promos.size(); i++)
            {
                if (enteredCode.equalsIgnoreCase(promos.get(i).getDiscountCode()))
                {
                    found = true;
                    // In the pending state the match is only recorded as selectedIndex, without
                    // touching the applied flags or refreshing rows.
                    if (pendingStatus)
                    {
                        selectedIndex = i;
                        break;
                    }
                    selectPromo(i, selectedIndex);
                    break;
                }
            }
        }

        // A local match is applied directly. A code not in the list goes to the server rate
        // check.
        if (found)
        {
            // A list match still goes through applySelectedPromo, so a promo whose dates miss the
            // reservation is reported as an invalid code.
            view.hideDiscountProgress();
            applySelectedPromo();
        }
        else
        {
            checkDiscountRate(enteredCode);
        }
    }

    /**
     * Unlike selectPromo, this does not clear the applied flag on any other item.
     */
    public final void markPromoAppliedAt(int index)
    {
        selectedIndex = index;
        MPromo selected = promos.get(index);
        selected.setPromotApplied(true);
        promos.set(index, selected);
        view.refreshList();
        view.refreshPromoItem(index);
    }

    public void loadPromos(final MPromo selectedPromo)
    {
        if (ValidationUtils.isNull(view)) return;
        view.setProgressBar(true);

        // The current rate result's product description is sent with the request, so the booking
        // must already hold a rate result.
        promoApi.getPromos(locationCode, consumerId, channelId, bookingProvider.getRateResult().getProductDescription(), new ApiService.Callback<List<MPromo>>()
        {
            @Override
            public void onSuccess(List<MPromo> promos)
            {
                if (null == view) return;
                view.setProgressBar(false);
                view.hideProgress();
                view.setInteractionEnabled(true);
                if (ValidationUtils.isEmpty(promos))
                {
                    view.showNoPromos();
                    view.showNoPromosMessage();
                }
                else
                {
                    setPromos(promos);
                    // setPromos has already shown the empty state in this case, so no saved
                    // selection is restored.
                    if (pendingStatus) return;

                    if (false == ValidationUtils.isNull(selectedPromo))
                    {
                        // A probe carrying only the option id is looked up with indexOf, which
                        // compares through MPromo's equals; with no match nothing is marked.
                        MPromo selected = new MPromo();
                        selected.setOptionId(selectedPromo.getOptionId());

                        int index = PromoPresenter.this.promos.indexOf(selected);
                        if (-1 < index)
                        {
                            markPromoAppliedAt(index);
                        }
                    }
                }
            }

            @Override
            public void onFailure(MError errorResponse)
            {
                if (null == view) return;
                view.showToast(errorResponse.getMessage());

                view.setProgressBar(false);
                view.hideDiscountLoading();
                view.hideProgress();
                view.setInteractionEnabled(true);
            }

            @Override
            public void onNetworkFailure(final int network_error_message)
            {
                if (null == view) return;
                view.setProgressBar(false);
                view.hideDiscountLoading();
                view.showToast(view.getContext().getString(network_error_message));

                view.hideProgress();
                view.setInteractionEnabled(true);
            }
        });
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void applySelectedPromo()
    {
        // Any negative index counts as no selection.
        if (-1 >= selectedIndex)
        {
            view.showNoPromoSelected();
        }
        else
            {
                if (isPromoActive(promos.get(selectedIndex)))
                {
                    acceptPromo(promos.get(selectedIndex));
                }
                else
                {
                    view.showInvalidCodeError();
                }
        }
    }

    public ArrayList<MPromo> getPromosCopy()
    {
        // Returns a shallow copy, so callers can reorder it without changing the presenter's list,
        // while the MPromo objects themselves are shared.
        if (ValidationUtils.isEmpty(promos)) return null;
        return new ArrayList<>(promos);
    }

    public void setStatus(String want)
    {
        // Comparison ignores case, so "Pending" or "NOT FOUND" also set the flag.
        pendingStatus = "pending".equalsIgnoreCase(want) || "unsubscribed".equalsIgnoreCase(want) || "not found".equalsIgnoreCase(want);
    }

    /**
     * True when the reservation's departure or its arrival falls strictly between the promo start
     * and end; a time equal to either bound does not count. Promo dates are parsed as
     * yyyy-MM-dd'T'HH:mm:ss and reservation times as dd/MM/yy hh:mm a.
     */
    public final boolean isPromoActive(MPromo promoSelected)
    {
        Date promoStart = DateUtil.getInstance().parseDate(promoSelected.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss");
        Date promoEnd = DateUtil.getInstance().parseDate(promoSelected.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss");
        Date reservationStart = DateUtil.getInstance().parseDate(bookingProvider.getDepartureDate(), "dd/MM/yy hh:mm a");
        Date reservationEnd = DateUtil.getInstance().parseDate(bookingProvider.getArrivalTime(), "dd/MM/yy hh:mm a");

        return reservationStart.after(promoStart) && reservationStart.before(promoEnd)
                || reservationEnd.after(promoStart) && reservationEnd.before(promoEnd);
    }

    public final void acceptPromo(MPromo promoDiscount)
    {
        // The promo and the discounted flag are stored on the shared booking before the view is
        // told, so the view's handler already sees them.
        bookingProvider.setPromo(promoDiscount);
        bookingProvider.setDiscounted(true);
        view.onPromoApplied();
    }

    public void togglePromo(int place)
    {
        MPromo promotApplied = promos.get(place);

        // The corporate row cannot be toggled.
        if (promotApplied.isCorporate()) return;

        boolean applied = promotApplied.isPromotApplied();

        // Tapping the applied row clears it and leaves no selection; tapping another row moves the
        // selection there through selectPromo.
        if (applied)
        {
            selectedIndex = -1;
            promotApplied.setPromotApplied(false);
            promos.set(place, promotApplied);
            view.refreshPromoItem(place);
            view.showPromoCleared();
        }
        else
            {
                selectPromo(place, selectedIndex);
        }
    }

    public final void setPromos(List<MPromo> promos)
    {
        this.promos = promos;

        view.hideProgress();
        if (pendingStatus)
        {
            view.showNoPromos();
            view.showPromoEmptyState();
            return;
        }

        // For a Corporate rate category an empty corporate entry is put at index 0 of the list
        // that was passed in, shifting every promo down by one.
        if ("Corporate".equals(bookingProvider.getRateResult().getRateCategoryDescription()))
        {
            MPromo corporate = new MPromo();
            corporate.setCorporate(true);
            this.promos.add(0, corporate);
        }

        view.showPromos(promos);
    }

    public void onPromosReloaded(List<MPromo> promos, String status)
    {
        setPromos(promos);

        // The earlier index is re-applied to the new list unchanged, so it marks whatever item now
        // sits at that position.
        if (-1 < selectedIndex)
            markPromoAppliedAt(selectedIndex);
    }

    public void setRequestParams(String location, String user, int channel)
    {
        locationCode = location;
        consumerId   = user;
        channelId    = channel;
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    public void checkDiscountRate(final String discountCode)
    {
        if (ValidationUtils.isNull(view)) return;

        Map<String, String> params = new HashMap<>();
        // The server check runs only with a code, a rate result, and a channel matching the rate
        // result's; otherwise the code is reported invalid.
        if (
                false == ValidationUtils.isNull(discountCode) &&
                false == ValidationUtils.isNull(bookingProvider.getRateResult()) &&
                channelId == bookingProvider.getRateResult().getChannelId())
        {
            params.put("DiscountPromo", discountCode);
        }
        else
        {
            view.hideDiscountProgress();
            view.showInvalidCodeError();
            return;
        }
        params.put("consumerId", consumerId);
        // -1 is sent as the rate category and photos are excluded; departure and arrival are
        // reformatted from dd/MM/yy hh:mm a to yyyy-MM-dd HH:mm:ss.
        params.put("ratecategoryid", String.valueOf(-1));
        params.put("IncludePhotos", String.valueOf(false));
        params.put("ChannelId", String.valueOf(channelId));
        params.put("StartDate", DateUtil.getInstance().formatParsed(bookingProvider.getDepartureDate(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
        params.put("EndDate", DateUtil.getInstance().formatParsed(bookingProvider.getArrivalTime(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"));

        promoApi.getRates(locationCode, params, new ApiService.Callback<MRates>()
        {
            @Override
            public void onSuccess(MRates promos)
            {
                if (ValidationUtils.isNull(view)) return;

                view.hideDiscountProgress();
                // Any returned rate counts as the code being valid, and a new promo holding only
                // that code is accepted.
                if (!ValidationUtils.isEmpty(promos.getResults()))
                {
                    MPromo promo = new MPromo();
                    promo.setDiscountCode(discountCode);
                    acceptPromo(promo);
                    return;
                }
                view.showErrorMessage("Server error, Please try again");
            }

            @Override
            public void onFailure(MError errorResponse)
            {
                if (null == view) return;
                view.showToast(errorResponse.getMessage());
                view.hideDiscountProgress();
            }

            @Override
            public void onNetworkFailure(final int network_error_message)
            {
                if (null == view) return;
                view.showToast(view.getContext().getString(network_error_message));
                view.hideDiscountProgress();
            }
        });
    }
}
