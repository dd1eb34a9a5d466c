/*
 * Lists the user's cards in a fragment nested in a parent and wired to a CardsPresenter that
 * fetches, selects and deletes cards. The presenter calls back through the CardsView methods,
 * which switch between the loading, error and list stubs and pass loaded, selected or empty
 * results to the parent through cardsCallback. onAttach links the parent back to this fragment,
 * onViewCreated creates the presenter and either restores cards from the saved bundle or fetches
 * them, and onDestroyView notifies the presenter. User name, device token and cached card types
 * come from the AppGlobal application object.
 */
package mp.wallypark.ui.dashboard.viewCards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.cards.CardsAdapter;
import app.cards.CardsListener;
import app.cards.CardsPresenter;
import app.cards.CardsView;
import app.cards2.RefreshListener;
import app.data.net.PreferenceStore;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.ui.decor.LinearDividerDecoration;
import callera.CardActionListener;
import callera.CardItemView;
import callera.CardsDataSource;

import java.util.ArrayList;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.home.create_reservation.choosePayment.ChoosePayment;
import mp.wallypark.ui.dashboard.viewInfo.cards.Cards;

/**
 * Shows the user's cards in one of two modes, picked by the host getParentFragment(). Under ChoosePayment cards
 * are selectable through CardsAdapter; otherwise they are listed for deletion through
 * callera.CardsAdapter.
 */
public class ListCards extends Fragment implements View.OnClickListener, CardActionListener, CardsListener, RefreshListener, CardsView {



    // ============================================================================================
    // CONTEXT

    public Context context;

    /**
     * loadingView is inflated at once in onViewCreated; errorView exists only after the first
     * showLoadError inflates its stub.
     */
    public LinearLayout loadingView, errorView;
    /**
     * A ViewStub leaves the layout when inflated, so its getParent() becomes null; showLoadError
     * uses that to tell a first error from a repeat.
     */
    public ViewStub errorStub, emptyStub, recyclerStub;


    // ============================================================================================
    // EXTRAS

    public app.cards2.CardsListener cardsCallback;
    /**
     * Created only in delete mode by showFilteredCards; onCardRemoved uses it.
     */
    public callera.CardsAdapter cardsAdapter;
    /**
     * Created only in select mode by showFilteredCards; notifyCardChanged uses it.
     */
    public CardsAdapter cardTypeAdapter;
    /**
     * Created in onViewCreated; onSaveInstanceState, onDestroyView and every data method call it,
     * so they depend on the view having been created.
     */
    public CardsPresenter presenter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The callbacks that use cardsCallback need getParentFragment() to be a Cards or a ChoosePayment, since
        // cardsCallback is only set in that case.
        if (getParentFragment() instanceof Cards || getParentFragment() instanceof ChoosePayment) {
            // The parent is cast to app.cards2.CardsListener, so both Cards and ChoosePayment must
            // implement it.
            cardsCallback = (app.cards2.CardsListener) getParentFragment();
            // ChoosePayment gets this fragment in its presenter field and Cards in its listener
            // field, so either parent can call back into it.
            if (isChoosePayment()) {
                ((ChoosePayment)ListCards.this.getParentFragment()).presenter = this;
            } else {
                ((Cards)ListCards.this.getParentFragment()).listener = this;
            }
        }
    }


    // ============================================================================================
    // LIFECYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.recyclerview, container, false);
    }



    @Override
    public void onDestroyView() {
        // The presenter is notified before the base teardown runs, while the views still exist.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // view stubs for the error, empty and list states
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);

        // display loading view
        loadingView = (LinearLayout) ((ViewStub) UiHelper.findViewIn(view, R.id.common_vs_loading)).inflate();

        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));
        // The stubs and loadingView are looked up first because the presenter's callbacks, such as
        // setProgressBar and showLoadError, use them.
        presenter = new CardsPresenter(ListCards.this, dataRepository);


        // On restore only the card types are fetched again and the cards come from the bundle.
        // Since onSaveInstanceState writes "savedData" only for a non-empty list, it may be absent there; then, as
        // on a fresh start, both are fetched from the server.
        if (!ValidationUtils.isNull(savedInstanceState) && savedInstanceState.containsKey("savedData")) {
            // fetch card types
            loadCards();
            // display if saved data exists
            // otherwise fetch data from server
            ArrayList<MCards> cards = savedInstanceState.getParcelableArrayList("savedData");
            // The flag is true outside ChoosePayment, that is, in delete mode.
            presenter.handleCards(cards, !isChoosePayment());
        } else {
            reloadCards();
        }
    }


    // ============================================================================================
    // SAVE STATE

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty list is saved; an empty one leaves no "savedData", and a restore then
        // fetches everything again.
        if (!ValidationUtils.isEmpty(presenter.getCardList())) {
            outState.putParcelableArrayList("savedData", presenter.getCardList());
        }
    }


    // ============================================================================================
    // PROFILE DATA FETCH

    public boolean isChoosePayment() {
        return getParentFragment() instanceof ChoosePayment;
    }

    /**
     * Fetches card types only, passing the types cached on AppGlobal; showCardTypes writes the
     * result back to that cache.
     */
    public final void loadCards() {
        // get application data global
        AppGlobal appGlobal = getAppGlobal();
        String userName = appGlobal.getUserName();
        presenter.fetchCardTypes(userName, appGlobal.getCardTypes());
    }

    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    @Override
    public void registerCardView(CardItemView cardItemView) {
    }

    /**
     * Delete mode only; cardsAdapter must already exist from showFilteredCards.
     */
    @Override
    public void onCardRemoved(int position) {
        cardsAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onCardClick(int position) {
        AppGlobal globalData =  getAppGlobal();
        String userName = globalData.getUserName();
        String consumerId = globalData.getDeviceToken();
        // The delete adapter reports a tapped position, and the presenter deletes that card with
        // null as the second argument, the user name, and the device token as consumer id.
        presenter.deleteCard(position, null, userName, consumerId);
    }

    /**
     * Fetches card types and the card list together; used on a fresh start, on a restore without
     * saved cards, and by the retry button.
     */
    public final void reloadCards() {
        AppGlobal appGlobal = getAppGlobal();
        String userName = appGlobal.getUserName();
        String deviceToken = appGlobal.getDeviceToken();
        loadCards();
        presenter.loadCards(userName, deviceToken, !isChoosePayment());
    }

    @Override
    public void showCardTypes(ArrayList<MCardTypes> cardTypes) {
        getAppGlobal().setCardTypes(cardTypes);
    }

    @Override
    public void showNoCards() {
        showAddCardPrompt();
    }

    @Override
    public void emptyItem() {
        // Like the other cardsCallback calls, this needs the parent to be Cards or ChoosePayment.
        cardsCallback.onEmpty();
    }


    @Override
    public void showLoadError() {
        // The first error inflates the stub, wires the retry button and toggles the parent off;
        // later errors only show the existing view again.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            errorView = (LinearLayout) errorStub.inflate();
            UiHelper.findViewIn(errorView, R.id.retry_button).setOnClickListener(ListCards.this);
            cardsCallback.onToggle(false);
        } else {
            UiHelper.showGroup(errorView);
        }
    }

    @Override
    public void notifyCardChanged(int position) {
        cardTypeAdapter.notifyItemChanged(position);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }


    // ============================================================================================
    // LIST ADAPTER

    /**
     * <p>display card list with delete option</p>
     * @param cards card values
     * @see #onCardClick(int)
     */
    @Override
    public void showFilteredCards(ArrayList<MCards> cards) {
        // The parent is toggled on before the list is built.
        cardsCallback.onToggle(true);
        // The recycler comes from inflating its stub, which replaces the stub in the layout.
        RecyclerView recyclerView = (RecyclerView) recyclerStub.inflate();
        recyclerView.setPadding(0, 0, 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearDividerDecoration(context,
                R.dimen.sc_recyclierview_divider_big, R.color.vc_divider));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Select mode sends adapter taps to itemClickListener; delete mode wraps the cards in
        // CardsDataSource and sends taps to onCardClick.
        if (isChoosePayment()) {
            cardTypeAdapter = new CardsAdapter(cards, ListCards.this);
            recyclerView.setAdapter(cardTypeAdapter);

        } else {
            cardsAdapter = new callera.CardsAdapter(new CardsDataSource(cards), ListCards.this);
            recyclerView.setAdapter(cardsAdapter);
        }
    }

    /**
     * <p>handle if card list empty</p>
     */
    @Override
    public void showAddCardPrompt() {
        cardsCallback.onDismiss();
    }



    @Override
    public Context getContext() {
        // Returns the context stored in onAttach rather than asking the host.
        return context;
    }

    @Override
    public void itemClickListener(Integer item) {
        // Select mode: the tapped position goes to the presenter, which picks the matching card.
        presenter.selectCard(item);
    }

    @Override
    public void onCardSelected(MCards cards) {
        cardsCallback.onCardSelected(cards);
    }

    @Override
    public void showCards(ArrayList<MCards> cardsList) {
        cardsCallback.onCardsLoaded(cardsList);
    }

    @Override
    public void onCardCountChanged(int count) {
    }

    @Override
    public void onRetryRequested() {
        AppGlobal appGlobal = getAppGlobal();
        // Unlike the retry button's reloadCards, this refreshes only the card types, from the
        // cached list on AppGlobal.
        presenter.refreshCardTypes(appGlobal.getUserName(), appGlobal.getCardTypes());
    }

    @Override
    public void onRefresh() {
        presenter.displayCards();
    }

    @Override
    public void setProgressBar(boolean state) {
        // true shows the loading view and false hides it; the view itself was inflated once in
        // onViewCreated.
        if (state) {
            UiHelper.showGroup(loadingView);
        } else {
            UiHelper.hideGroup(loadingView);
        }
    }



    // ============================================================================================
    // ON CLICK

    @Override
    public void onClick(View view) {
        if (R.id.retry_button == view.getId()) {
            // The error view is hidden before the reload; a new failure shows it again through
            // showLoadError.
            UiHelper.hideGroup(errorView);
            reloadCards();
        }
    }
}
