/*
 * Turns the rating dialog's option strings into MCommon rows whose row id is the option's index,
 * then acts on the picked row. Picking row 0 records never at once and opens the store. Any other
 * row lets the view save and close, and saveRatingChoice then stores either the later counter or
 * the never flag.
 */
package rating;

import java.util.ArrayList;
import java.util.List;

import app.api.DataRepository;
import app.helpers.ValidationUtils;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MCommon;

/**
 * The store-rating choices, in the order of R.array.array_rate: rate now, remind me later, never.
 * "Later" starts the home screen's prompt count again; "rate now" and "never" stop the prompt.
 */
public class RatingPresenter {

    public static final int RATE_NOW = 0, RATE_LATER = 1;

    public final RatingView view;
    public final DataRepository repository;
    /**
     * Stays -1 until a row is picked; saveRatingChoice treats -1, like every value other than
     * RATE_LATER, as never.
     */
    public int selectedOption = -1;

    public RatingPresenter(RatingView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadRateOptions(List<String> options) {
        if (ValidationUtils.isEmptyList(options)) {
            view.onLoadAPIError();
            return;
        }
        List<MCommon> rows = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            MCommon row = new MCommon();
            row.setText(options.get(i));
            // The index doubles as the row id, so RATE_NOW and RATE_LATER match the option order.
            row.setUniqueRowId(i);
            rows.add(row);
        }
        view.showRateOptions(rows);
    }

    public void onRateOptionSelected(int uniqueRowId) {
        selectedOption = uniqueRowId;
        if (RATE_NOW == uniqueRowId) {
            repository.putBoolean(RestConstants.SF_RATE_NEVER, true);
            view.openStorePage();
        } else {
            view.saveAndClose();
        }
    }

    public void saveRatingChoice() {
        if (RATE_LATER == selectedOption) {
            repository.putInt(RestConstants.SF_RATE_NEXTTIME, 1);
        } else {
            repository.putBoolean(RestConstants.SF_RATE_NEVER, true);
        }
    }
}
