/*
 * Lists the user's saved cards, and a tap on a row asks for that card to be deleted. onAttach
 * stores the context and, when the host provides one, the stack remover. onViewCreated inflates
 * the list stub, wires the add and back controls, builds a CardsPresenter over the data repository
 * and hands it the cards passed under "bunData". The CardsView methods below are the presenter's
 * way back into the screen. onDestroyView tells the presenter the view is gone.
 */
package mp.wallypark.ui.dashboard.viewInfo.cards.editCard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.ui.decor.LinearDividerDecoration;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.viewInfo.cards.addCard.AddCard;

import callera.CardActionListener;
import callera.CardItemView;
import callera.CardsAdapter;
import callera.CardsDataSource;
import callera.CardsPresenter;
import callera.CardsView;

import java.util.ArrayList;

public class DeleteCard extends Fragment implements CardsView, View.OnClickListener, CardActionListener {

    /**
     * Created in showCards over a CardsDataSource that wraps the list passed in; removeCardAt
     * notifies it of deletions.
     */
    public CardsAdapter adapter;
    /**
     * Captured in onAttach and returned by the getContext override, so the presenter and every
     * navigation call use the attaching context.
     */
    public Context context;
    public CardsPresenter presenter;
    public RecyclerView recyclerView;
    public CardItemView presenterCallbacks;
    public Button addButton;
    public ViewStub emptyStub;
    public RemoveFragmentStack fragmentStackRemover;


    @Override
    public void registerCardView(CardItemView cardItemView) {
        this.presenterCallbacks = cardItemView;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_vechile_card_edit, container, false);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Notifies the presenter before the view hierarchy is torn down by super.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        ViewStub listStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        // The list stub is inflated at once, so recyclerView exists before the presenter receives
        // data; the empty stub stays uninflated until showNoCards needs it.
        recyclerView = (RecyclerView) listStub.inflate();
        addButton = UiHelper.findViewIn(view, R.id.fvce_bt_add);
        addButton.setText(R.string.vc_add);
        addButton.setOnClickListener(this);
        // One inset value pads the back icon on the left and the title on the right, keeping the
        // header balanced.
        int left = UiHelper.getFivePercentWidth(getContext());
        ImageView backImage = UiHelper.findViewIn(view, R.id.hb_img_back);
        backImage.setPadding(left, 0, 0, 0);
        backImage.setOnClickListener(this);
        TextView titleView = UiHelper.findViewIn(view, R.id.hb_tv_title);
        titleView.setText(R.string.vc_edit_cards);
        titleView.setPadding(0, 0, left, 0);
        // The repository is built from the remote source and the preference store of the attached
        // context.
        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new CardsPresenter(this, repository);
        Bundle bundle = getArguments();
        // Arguments must be present and carry the card list under "bunData"; the presenter
        // receives that list unchanged.
        ArrayList<MCards> data = bundle.getParcelableArrayList("bunData");
        presenter.setCards(data);
    }

    @Override
    public void onCardClick(int position) {
        // The user name and device token come from the application object; the row position and
        // the two null arguments go to deleteCard as they are.
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        presenter.deleteCard(position, null, appGlobal.getUserName(), appGlobal.getDeviceToken(), null);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showNoCards() {
        // A ViewStub has a parent only until it is inflated, so the empty view is inflated and
        // labelled once, and later calls skip straight to hiding.
        if (!ValidationUtils.isNull(emptyStub.getParent())) {
            View emptyView = emptyStub.inflate();
            TextView textView = UiHelper.findViewIn(emptyView, R.id.empty_text);
            textView.setText(UiHelper.formatJoinedResources(this, R.string.cs_event_add, R.string.vc_card));

        }
        // With no cards, both the list and the add button are hidden, leaving only the empty
        // message.
        UiHelper.hideGroup(recyclerView);
        UiHelper.hideView(addButton);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fvce_bt_add: {
                FragmentNavigator.openFragment(context, R.id.dash_main_container, new AddCard());
                break;
            }
            case R.id.hb_img_back: {
                fragmentStackRemover.removeFragmentFromStack();
                break;
            }
        }

    }

    @Override
    public void showCards(ArrayList<MCards> list) {
        // Layout manager, divider and animator are set here rather than in onViewCreated, so the
        // list is configured when data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LinearDividerDecoration(context, R.dimen.sc_recyclierview_divider, R.color.vv_divider, false, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The fragment is passed as the CardActionListener, so a row tap reaches onCardClick with
        // that row's position.
        adapter = new CardsAdapter(new CardsDataSource(list), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void removeCardAt(int position) {
        // Only notifies the adapter; RecyclerView expects the item to be gone from the backing
        // list already, or its counts will not match.
        adapter.notifyItemRemoved(position);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof RemoveFragmentStack) {
            fragmentStackRemover = (RemoveFragmentStack) context;
        }
    }

    @Override
    public void setProgressBar(boolean status) {
        // A fresh LoaderFragment is passed on every call, and FragmentNavigator decides how
        // showing and hiding locate the loader.
        LoaderFragment loaderFragment = new LoaderFragment();
        if (status) {
            FragmentNavigator.showLoader(context, loaderFragment);
        } else {
            FragmentNavigator.hideLoader(context, loaderFragment);
        }

    }

    @Override
    public void showToast(String reason) {
        UiHelper.showToast(context, reason);
    }
}
