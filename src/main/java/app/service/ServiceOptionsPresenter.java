/*
 * Drives the service-options screen for a reservation. loadOptions requests options for the
 * reservation's channel, rate and reformatted dates. processLoadedOptions keeps only optional,
 * non-discount ones, marks those already charged on the current quote as selected, stores them in
 * selectedOptions and hands that list to the view. saveSelectedOptions sends selected options to
 * addOptions, and submitRemovals sends unchecked options that carry the removed flag to
 * removeOptions, both through buildRequestJson. Each successful request replaces the reservation's
 * quote item. reservation.isArrivalSelected decides whether loaded options get the removed flag,
 * and resetReservationFlag clears it.
 */
package app.service;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.data.modal.MOptions;
import mp.wallypark.data.modal.MQuoteItem;
import mp.wallypark.data.modal.MReceiptLineItem;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOptionsPresenter extends BasePresenter<ServiceOptionsView> implements ViewLifecycleAware {
    // Core data and state
    public final DataRepository api;
    public final MCreateReservation reservation;
    /**
     * Null until a non-empty filtered list has loaded; buildRequestJson, checkAnySelected and
     * deselectAll read or change the selection flags of these objects.
     */
    public ArrayList<MOptions> selectedOptions;

    // Constructor with injected dependencies
    public ServiceOptionsPresenter(ServiceOptionsView view, DataRepository api, MCreateReservation reservation) {
        this.view = view;
        this.api = api;
        this.reservation = reservation;
    }

    /**
     * Every option entry carries a quantity of 1; a JSONException is only logged and the method
     * then returns null.
     */
    public final JSONObject createOptionJson(int optionId) {
        try {
            JSONObject object = new JSONObject();
            object.put("OptionId", optionId);
            object.put("Quantity", 1);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Save selected options to API and close fragment
    public void saveSelectedOptions(String authToken, String consumerId) {
        // Nothing happens once the view has detached.
        if (ValidationUtils.isNull(view)) return;
        // forSave=true collects only selected options and also stores their joined descriptions on
        // the reservation.
        JSONObject json = buildRequestJson(consumerId, reservation.getRateResult().getQuoteItem().getQuoteId(), true);

        // A null payload means no option is selected, so the screen reports success and the flag
        // is cleared without any request.
        if (ValidationUtils.isNull(json)) {
            view.showSaveSuccess();
            resetReservationFlag();
            return;
        }

        view.setProgressBar2(true);
        // The quote id is read from the reservation again when the request is made.
        api.addOptions(authToken, reservation.getRateResult().getQuoteItem().getQuoteId(), json, new ApiService.Callback<MQuoteItem>() {
            @Override
            public void onSuccess(MQuoteItem quoteItem) {
                // Callbacks can arrive after the view detaches, which is why every branch checks
                // the view first.
                if (view != null) {
                    resetReservationFlag();
                    // The server's quote replaces the stored one, so later charge lookups in
                    // buildOptionsFromCharges see the added options.
                    reservation.getRateResult().setQuoteItem(quoteItem);
                    view.setProgressBar2(false);
                    view.showSaveSuccess();
                }
            }

            @Override
            public void onFailure(MError error) {
                if (ValidationUtils.isNull(view)) return;
                view.setProgressBar2(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int del) {
                if (ValidationUtils.isNull(view)) return;
                view.setProgressBar2(false);
                // del is a string resource id, resolved through the view's context.
                view.showToast(view.getContext().getString(del));
            }
        });
    }

    // Build option-selection JSON payload
    public final JSONObject buildRequestJson(String consumerId, int quoteId, boolean forSave) {
        // Example with options A (selected) and B (unselected, removed flag set): forSave=true
        // sends only A and stores A's description, while forSave=false sends only B. In removal
        // mode an option without the removed flag is never sent, whatever its selection.
        JSONArray itemsToAdd = new JSONArray();
        StringBuilder descBuilder = new StringBuilder();

        // In removal mode, options on the quote that are no longer selected go into the payload
        // (the selected ones stay). In save mode, only selected options are sent.
        for (int i = 0; selectedOptions != null && i < selectedOptions.size(); i++) {
            MOptions tempItem = selectedOptions.get(i);

            // The removed flag is checked only in removal mode; save mode ignores it.
            if (!forSave && tempItem.isRemoved()) {
                // Removing selected option flow
                if (!tempItem.isSelected()) {
                    itemsToAdd.put(createOptionJson(tempItem.getOptionId()));
                }
            } else if (forSave && tempItem.isSelected()) {
                // Adding selected option flow
                itemsToAdd.put(createOptionJson(tempItem.getOptionId()));
                // Descriptions are joined with a newline after each; the trailing one is trimmed
                // below.
                descBuilder.append(tempItem.getOptionDescription()).append("\n");
            }
        }

        // Stays null when no option qualifies, which both callers read as nothing to send.
        JSONObject json = null;

        // Build description string for selected options
        if (forSave && ValidationUtils.isNotEmpty(descBuilder.toString())) {
            String desc = descBuilder.toString();
            // For descriptions A and B the builder holds "A\nB\n", which is stored as "A\nB".
            if (descBuilder.substring(descBuilder.length() - 1).equals("\n")) {
                desc = descBuilder.substring(0, descBuilder.length() - 1);
            }
            // The joined descriptions go into the arrival-date field; in removal mode, or when
            // nothing is selected, that field is set to null.
            reservation.setArrivalDate(desc);
        } else {
            // Reset description
            reservation.setArrivalDate(null);
        }

        // Only send if there are options to add
        if (itemsToAdd.length() > 0) {
            json = new JSONObject();
            try {
                json.put("Options", itemsToAdd);
                json.put("QuoteId", quoteId);
                json.put("consumerId", consumerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Runs the same filtering as a loaded response, so the caller's list itself is changed by the
     * removals.
     */
    public void setOptions(ArrayList<MOptions> options) {
        processLoadedOptions(options);
    }

    // Keeps only optional, non-discount options and applies previous selections
    private void processLoadedOptions(List<MOptions> options) {
        // Hides the loading indicator before any outcome; this is also the success path of
        // loadOptions.
        view.setProgressBar(false);
        if (ValidationUtils.isEmpty(options)) {
            view.showNoOptions();
        } else {
            for (int i = 0; i < options.size(); i++) {
                MOptions item = options.get(i);
                // Removing by index needs i-- so the element that shifts into slot i is checked
                // too: removing index 2 of [a,b,c,d] moves d to index 2, which is tested next.
                if (item.getDiscount() || !item.getOptional()) {
                    options.remove(i);
                    i--;
                }
            }
            // Filtering can empty the list, so emptiness is checked a second time.
            if (ValidationUtils.isEmpty(options)) {
                view.showNoOptions();
            } else {
                // A new list over the same option objects: removals from the input list don't
                // reach it, but flag changes are shared.
                selectedOptions = new ArrayList<>(options);
                // Options already charged on the current quote pass their selected state to the
                // fresh list.
                List<MOptions> prevOptions = buildOptionsFromCharges();
                syncSelections(prevOptions);
                view.showOptions(selectedOptions);
            }
        }
    }

    /**
     * Returns the live list, so changes made through it affect later requests.
     */
    public ArrayList<MOptions> getSelectedOptions() {
        return selectedOptions;
    }

    // Show the reservation text in the view
    public void showTerms() {
        // Shows the reservation's departure-time value as the description; nothing is shown when
        // there is no reservation.
        if (!ValidationUtils.isNull(reservation))
            view.showDescription(reservation.getDepartureTime());
    }

    // Load available options from API
    public void loadOptions(String authToken) {
        if (ValidationUtils.isNull(view)) return;
        view.setProgressBar(true);
        // The departure date and arrival time are reformatted from the display pattern to the
        // request's date-time pattern and sent with the channel and rate ids.
        api.getOptions(authToken, reservation.getRateResult().getChannelId(), DateUtil.getInstance().formatParsed(reservation.getDepartureDate(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"), DateUtil.getInstance().formatParsed(reservation.getArrivalTime(), "dd/MM/yy hh:mm a", "yyyy-MM-dd HH:mm:ss"), reservation.getRateResult().getRateId(), new ApiService.Callback<List<MOptions>>() {
            @Override
            public void onSuccess(List<MOptions> options) {
                // Filtering and selection syncing happen only while a view is attached.
                if (view != null) {
                    processLoadedOptions(options);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (ValidationUtils.isNull(view)) return;
                view.setProgressBar(false);
                view.showToast(error.getMessage());
                // Both failure paths also switch the view to its empty state after the message.
                view.showEmptyState();
            }

            @Override
            public void onNetworkFailure(int del) {
                if (ValidationUtils.isNull(view)) return;
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(del));
                view.showEmptyState();
            }
        });
    }

    // Proceed or prompt user if no selection
    public void proceedOrPrompt() {
        // An index of 0 or more means a choice exists; -1 or less prompts the user instead.
        if (-1 < reservation.getSelectedIndex()) {
            view.showNextStep();
        } else {
            view.showValidationError();
        }
    }

    // Check if any option is selected and update select-all enabled state
    public void checkAnySelected() {
        // Expects options to have loaded. Select-all is disabled at the first selected option and
        // enabled only when none is selected.
        for (MOptions option : selectedOptions) {
            if (option.isSelected()) {
                view.setSelectAllEnabled(false);
                return;
            }
        }
        view.setSelectAllEnabled(true);
    }

    // Deselect all options
    public void deselectAll() {
        // Clears the flag on every loaded option; a null list means nothing has loaded yet.
        if (selectedOptions == null) return;
        for (MOptions option : selectedOptions) {
            option.setSelected(false);
        }
        view.updateSelectedCount(selectedOptions.size());
    }

    // Submit removal of selected options
    public void submitRemovals(String authToken, String consumerId) {
        if (ValidationUtils.isNull(view)) return;
        // With no loaded options there is nothing to remove, so the flag is cleared and success is
        // shown straight away.
        if (ValidationUtils.isEmpty(selectedOptions)) {
            resetReservationFlag();
            view.showSaveSuccess();
            return;
        }

        // forSave=false collects only options that carry the removed flag and are now unchecked,
        // and clears the reservation's arrival-date field.
        JSONObject json = buildRequestJson(consumerId, reservation.getRateResult().getQuoteItem().getQuoteId(), false);

        // With nothing to remove, onUpdateSuccess is shown without a request and, unlike the
        // empty-list case above, the flag stays set.
        if (ValidationUtils.isNull(json)) {
            view.onUpdateSuccess();
            return;
        }

        view.setProgressBar2(true);
        api.removeOptions(authToken, reservation.getRateResult().getQuoteItem().getQuoteId(), json, new ApiService.Callback<MQuoteItem>() {
            @Override
            public void onSuccess(MQuoteItem quoteItem) {
                if (view != null) {
                    // The quote without the removed options; saveSelectedOptions replaces it
                    // again only when it adds some.
                    reservation.getRateResult().setQuoteItem(quoteItem);
                    view.setProgressBar2(false);
                    view.onUpdateSuccess();
                }
            }

            @Override
            public void onFailure(MError error) {
                if (ValidationUtils.isNull(view)) return;
                view.setProgressBar2(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int del) {
                if (ValidationUtils.isNull(view)) return;
                view.setProgressBar2(false);
                view.showToast(view.getContext().getString(del));
            }
        });
    }

    // Match selected options with previous options to update check and flags
    public final void syncSelections(List<MOptions> prevOptions) {
        // indexOf relies on how MOptions defines equals to match a loaded option with one built
        // from charges, which carries only id, rate and flags.
        for (int i = 0; i < selectedOptions.size(); i++) {
            MOptions tempOption = selectedOptions.get(i);
            int index = prevOptions.indexOf(tempOption);

            if (index >= 0) {
                // Any match means something is already on the quote, so select-all is disabled.
                view.setSelectAllEnabled(false);
                // Every option from buildOptionsFromCharges is selected, so a match always checks
                // the loaded option.
                tempOption.setSelected(prevOptions.get(index).isSelected());

                // The removed flag is set only while the reservation flag is on, which lets
                // removal mode send this option if it is later unchecked.
                if (reservation.isArrivalSelected()) {
                    tempOption.setRemoved(true);
                }
            }
            selectedOptions.set(i, tempOption);
        }
    }

    // Build previously selected options from itemized charges
    public final List<MOptions> buildOptionsFromCharges() {
        // Each itemized charge with an option id above zero and a positive quantity becomes a
        // selected option priced at its line total. For example, charges with id 5 (qty 1) and id
        // 0 (qty 2) yield one option, id 5.
        List<MOptions> options = new ArrayList<>();
        for (int i = 0; i < reservation.getRateResult().getQuoteItem().getItemizedCharges().size(); i++) {
            MReceiptLineItem tempItem = reservation.getRateResult().getQuoteItem().getItemizedCharges().get(i);

            // The null check comes first because the id is then compared numerically.
            if (!ValidationUtils.isNull(tempItem.getOptionId()) && tempItem.getOptionId() > 0 && tempItem.getQuantity() > 0) {
                MOptions tempOption = new MOptions();
                tempOption.setOptionId(tempItem.getOptionId());
                tempOption.setSelected(true);

                if (reservation.isArrivalSelected()) {
                    tempOption.setRemoved(true);
                }

                tempOption.setRate(tempItem.getLineItemTotal());
                options.add(tempOption);
            }
        }
        return options;
    }

    /**
     * Clears the flag that marks loaded options as removable; called after a successful save or
     * when a save has nothing to send.
     */
    public final void resetReservationFlag() {
        reservation.setArrivalSelected(false);
    }

}
