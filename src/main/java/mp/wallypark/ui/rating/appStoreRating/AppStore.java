/*
 * Shows a no-title, non-cancelable dialog listing rating options and hands each choice to a
 * presenter. The dialog stores its context in onAttach and builds the repository and presenter in
 * onViewCreated. It then passes the labels from the rate string array to the presenter, and the
 * list appears when showRateOptions is called with MCommon rows. A tapped row's id goes back to
 * the presenter, whose openStorePage, saveAndClose and onLoadAPIError callbacks all end in
 * reloadRatings, which reports to any target fragment and dismisses.
 */
package mp.wallypark.ui.rating.appStoreRating;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rating.RatingPresenter;
import rating.RatingView;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.ui.decor.LinearDividerDecoration;
import adapter.RateOptionAdapter;

import java.util.List;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MCommon;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

public class AppStore extends BaseTransLuscentDialogFragment implements ItemClickListener<CommonSpinnerItem>, RatingView {

    /**
     * Set in onAttach and returned by getContext, so it is null until attach; the repository,
     * layout manager, divider and store link all read it.
     */
    public Context context;
    public RatingPresenter rateAppPresenter;

    @Override
    public void onLoadAPIError() {
        // A load failure closes the dialog the same way a finished choice does, reporting a result
        // to any target.
        reloadRatings();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        /*Keep the dialog open when the user touches outside it*/
        setCancelable(false);

        return inflater.inflate(R.layout.fragment_dialog_apprate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreateView because PreferenceStore needs the context saved
        // in onAttach.
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));

        rateAppPresenter = new RatingPresenter(this, dataRepository);
        rateAppPresenter.loadRateOptions(UiHelper.getStringList(this, R.array.array_rate));
    }

    /**
     * Reports the result to the target fragment and closes the dialog.
     */
    public final void reloadRatings() {
        // The home screen's prompt shows it with no target fragment. -1 is Activity.RESULT_OK,
        // with no data.
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), -1, null);
        // Dismisses whether or not a target fragment was notified.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built, so the title bar is removed and the
        // transparent theme is used.
        setStyle(STYLE_NO_TITLE, R.style.TransparentProgressDialog);
    }

    @Override
    public void showRateOptions(List<MCommon> rateStatusList) {
        // getView is non-null only after onCreateView has returned, so the list can be filled only
        // once the layout exists.
        RecyclerView rateListView = UiHelper.findViewIn(getView(), R.id.fdr_rec);
        rateListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rateListView.setHasFixedSize(true);
        rateListView.addItemDecoration(new LinearDividerDecoration(context, true, R.dimen.rate_divider_height, R.color.recyler_divider));
        rateListView.setItemAnimator(new DefaultItemAnimator());

        // The fragment is passed as the adapter's click listener, so taps come back through
        // itemClickListener.
        RateOptionAdapter adapter = new RateOptionAdapter(rateStatusList, this);
        rateListView.setAdapter(adapter);
    }

    @Override
    public void itemClickListener(CommonSpinnerItem object) {
        // The cast requires every clicked item to be an MCommon, which holds when the adapter is
        // built only from the MCommon list in showRateOptions; the row's unique id identifies the
        // choice.
        rateAppPresenter.onRateOptionSelected(((MCommon) object).getUniqueRowId());
    }

    @Override
    public void openStorePage() {
        // Opens the store listing for this app's own package, then closes the dialog and reports
        // to the target.
        FragmentNavigator.openStoreListing(context, context.getPackageName());
        reloadRatings();
    }

    @Override
    public void saveAndClose() {
        // The choice is saved before the dialog is dismissed.
        rateAppPresenter.saveRatingChoice();
        reloadRatings();
    }
}
