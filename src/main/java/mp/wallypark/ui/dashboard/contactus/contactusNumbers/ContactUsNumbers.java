/*
 * Loads and lists support phone numbers in a tab page. onViewCreated finds the ViewStubs and
 * inflates only the loading layout at once. It then builds a ContactNumbersPresenter over the
 * shared DataRepository and starts loadNumbers. The presenter gets this fragment as both its view
 * and its context, and the remaining methods are those callbacks. They cover progress, an error
 * with retry, an empty note, the list, dialing and toasts.
 */
package mp.wallypark.ui.dashboard.contactus.contactusNumbers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contactnumbers.ContactNumbersAdapter;
import contactnumbers.ContactNumbersContext;
import contactnumbers.ContactNumbersPresenter;
import contactnumbers.ContactNumbersView;

import app.helpers.AnalyticsHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.ui.contracts.LoadingView;
import app.ui.decor.LinearDividerDecoration;

import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MContactNumbers;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;

/**
 * Handle the contact us support number
 */

public class ContactUsNumbers extends Fragment implements View.OnClickListener, ContactNumbersView, ContactNumbersContext {

    /**
     * Saved in onAttach and returned by getContext. It stays null until the fragment is attached
     * and is never cleared.
     */
    public Context context;
    /**
     * The error, empty and list views are inflated only when first needed. An inflated stub leaves
     * its parent, which is how showError and showEmptyStub tell a first call from a later one.
     */
    public ViewStub errorStub, emptyStub, recyclerStub;
    /**
     * errorLayout stays null until showError first inflates it. loadingLayout is inflated eagerly
     * in onViewCreated.
     */
    public LinearLayout errorLayout, loadingLayout;
    /**
     * The host activity is cast to LoadingView in onAttach, so any activity hosting this page must
     * implement it or attaching fails with ClassCastException.
     */
    public LoadingView callback;
    public ContactNumbersPresenter cp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        callback = (LoadingView) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_contactus_phone, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 1. initialise references
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        loadingLayout = (LinearLayout) ((ViewStub) UiHelper.findViewIn(view, R.id.common_vs_loading)).inflate();

        // 2. setup the presenter
        DataRepository dr = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        // The presenter must exist before loadNumbers runs, because that method calls it directly.
        cp = new ContactNumbersPresenter(this, dr);

        // 3. fetch the numbers
        loadNumbers();
    }

    /**
     * Reads the device token and user name from the application object on each call, so a retry
     * sends the current values. The app's Application class must be AppGlobal for the cast to
     * hold.
     */
    public final void loadNumbers() {
        AppGlobal ag = (AppGlobal) context.getApplicationContext();
        cp.fetchNumbers(ag.getDeviceToken(), ag.getUserName());
    }

    @Override
    public void setProgressBar(boolean progress) {
        if (progress) {
            UiHelper.showGroup(loadingLayout);
        } else {
            UiHelper.hideGroup(loadingLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is given this listener. Hiding the error first means a repeat
        // failure shows it again through the else branch of showError.
        if (R.id.retry_button == v.getId()) {
            UiHelper.hideGroup(errorLayout);
            loadNumbers();
        }
    }

    @Override
    public void showError() {
        // getParent() is non-null only before the stub is inflated. The first error inflates the
        // layout and wires retry; later errors just show the kept errorLayout again.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            errorLayout = (LinearLayout) errorStub.inflate();
            Button retry = UiHelper.findViewIn(errorLayout, R.id.retry_button);
            retry.setOnClickListener(this);
        } else {
            UiHelper.showGroup(errorLayout);
        }
    }

    @Override
    public void showEmptyStub() {
        // Inflates the empty message, built from cs_empty and contactUs_no_number, only once.
        // Later calls find no parent and change nothing.
        if (!ValidationUtils.isNull(emptyStub.getParent())) {
            View emptyLayout = emptyStub.inflate();
            TextView error = UiHelper.findViewIn(emptyLayout, R.id.empty_text);
            error.setText(UiHelper.formatJoinedResources(
                    this, R.string.cs_empty, R.string.contactUs_no_number
            ));
        }
    }

    @Override
    public void showLoading() {
        // Asks the host activity for its spinner. This differs from setProgressBar, which toggles
        // this page's own loading layout.
        callback.showSpinner();
    }

    @Override
    public void itemClickListener(Integer i) {
        // The tap is logged to analytics before the index reaches the presenter.
        AnalyticsHelper.logEventWithSuffix(
                context, R.string.aeh_contactus_phone, R.string.ae_contact_phone
        );
        cp.onNumberClicked(i);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showNumbers(List<MContactNumbers> numbers) {
        // 1. inflate the recycler view
        RecyclerView rv = (RecyclerView) recyclerStub.inflate();

        // 2. setup the layout manager
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);

        // 2. setup the recycler view
        rv.setLayoutManager(mLinearLayoutManager);
        // Tells RecyclerView that item changes never resize the list view itself, so it can skip a
        // full relayout.
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new LinearDividerDecoration(context,
                R.dimen.sc_recyclierview_divider_big,
                R.color.cs_divider));
        rv.setItemAnimator(new DefaultItemAnimator());

        // 3. adapter
        ContactNumbersAdapter rsa = new ContactNumbersAdapter(this, numbers);
        rv.setAdapter(rsa);
    }

    @Override
    public void openDialer(String phoneNumber) {
        // Dialing is delegated to FragmentNavigator with the number as given.
        FragmentNavigator.openDialer(context, phoneNumber);
    }

    @Override
    public void showToast(String msg) {
        UiHelper.showToast(context, msg);
    }
}
