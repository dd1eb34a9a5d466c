/*
 * Implemented by the choices dialog; RatingPresenter calls it to list the rows, report an empty
 * list, open the store or close.
 */
package rating;

import android.content.Context;

import java.util.List;

import mp.wallypark.data.modal.MCommon;

/**
 * The store-rating choices dialog.
 */
public interface RatingView {

    void onLoadAPIError();

    Context getContext();

    void showRateOptions(List<MCommon> rateStatusList);

    void openStorePage();

    void saveAndClose();
}
