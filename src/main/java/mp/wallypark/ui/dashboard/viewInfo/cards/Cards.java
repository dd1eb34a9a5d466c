/*
 * Shows the saved payment cards page and reacts to card events. onViewCreated inflates the cards
 * list into a ViewStub, wires the add and refresh buttons, and applies the stored button
 * visibility. The CardsListener callbacks drive navigation: a loaded list goes to DeleteCard, and
 * an empty result or the add button opens AddCard; refresh clicks go to listener. onToggle and
 * onDismiss switch between the add button and the checkout hint, and buttonVisible keeps the last
 * choice so a toggle made before the views exist still takes effect.
 */
package mp.wallypark.ui.dashboard.viewInfo.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.fragment.app.Fragment;

import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.ArrayList;

import app.cards2.CardsListener;
import app.cards2.RefreshListener;

import mp.wallypark.data.modal.MCards;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.viewInfo.cards.addCard.AddCard;
import mp.wallypark.ui.dashboard.viewInfo.cards.editCard.DeleteCard;

public class Cards extends Fragment implements View.OnClickListener, CardsListener {
    public RefreshListener listener;
    /**
     * Set in onAttach and used for navigation and the width calculation, so those calls need the
     * fragment to be attached.
     */
    public Context context;
    public TextView fasterCheckoutView, maxMessageView;
    public ImageView maxMessageImage;
    public Button addVehicleButton;
    /**
     * Starts false, so on first display the add button is hidden and the checkout hint shown until
     * onToggle says otherwise.
     */
    public boolean buttonVisible = false;


    @Override
    public void onCardsLoaded(ArrayList<MCards> cards) {
        // The whole list travels under the key "bunData" as the arguments of the DeleteCard
        // fragment, which replaces the dashboard's main container.
        ExtrasBundle.ExtrasBuilder builder = new ExtrasBundle.ExtrasBuilder();
        ExtrasBundle bundle = builder.putParcelableArrayList("bunData", cards).build();
        FragmentNavigator.showFragmentWithArgs(context, R.id.dash_main_container,
                new DeleteCard(), bundle.extras);

    }

    @Override
    public void onCardSelected(MCards card) {

    }

    public final void openAddCard() {
        FragmentNavigator.showFragment(context,
                R.id.dash_main_container, new AddCard());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewStub viewStub = UiHelper.findViewIn(view, R.id.fvv_vs);
        viewStub.setLayoutResource(R.layout.fragment_view_cards);
        // The stub's own inflater would put the ListCards tag in the activity's manager; this
        // fragment's inflater makes ListCards its child.
        viewStub.setLayoutInflater(getLayoutInflater());
        // Inflating here, before the lookups below, puts the stub's layout into view.
        viewStub.inflate();
        UiHelper.findViewIn(view, R.id.btn_refresh).setOnClickListener(this);


        fasterCheckoutView = UiHelper.findViewIn(view, R.id.tv_faster_checkout);
        maxMessageImage = UiHelper.findViewIn(view, R.id.img_max_msg);
        maxMessageView = UiHelper.findViewIn(view, R.id.tv_max_msg);
        maxMessageView.setText(R.string.vc_maxMessage);
        maxMessageImage.setImageResource(2131230910);



        addVehicleButton = UiHelper.findViewIn(view, R.id.fvv_bt_addVechile);
        addVehicleButton.setText(R.string.vc_addNewPayment);
        addVehicleButton.setOnClickListener(this);

        // The same value pads both sides; if it returns 108 for a 1080 px wide screen, the buttons
        // get the middle 864 px.
        int tenPercentWidth = UiHelper.getWidthTenPercent(context);
        ButtonBarLayout linearLayout =
                (ButtonBarLayout) UiHelper.findViewIn(view, R.id.fvv_lay_btContainer);

        linearLayout.setPadding(tenPercentWidth, 0,
                tenPercentWidth, 0);

        // Applies any value onToggle stored while the views did not exist yet.
        onToggle(buttonVisible);

    }

    /**
     * Keeps the checkout text and its image in step, both shown or both hidden.
     */
    private void setCheckoutHintVisible(boolean visible) {
        if(visible) {
            UiHelper.setVisibleOrInvisible(fasterCheckoutView, true);
            UiHelper.setVisibleOrInvisible(maxMessageImage, true);
        } else {
            UiHelper.hideView(maxMessageImage);
            UiHelper.hideView(fasterCheckoutView);
        }
    }

    @Override
    public void onEmpty() {
        // An empty card list sends the user straight to the add card screen.
        openAddCard();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fvv_bt_addVechile:
                openAddCard();
                break;
            case R.id.btn_refresh:
                listener.onRefresh();
                break;
        }
    }

    @Override
    public void onDismiss() {
        // onToggle(true) hides the hint, so the call below must come after it to leave the button
        // and the hint both visible.
        onToggle(true);
        setCheckoutHintVisible(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;

    }

    @Override
    public void onToggle(boolean visible) {
        // Stored before the early return so onViewCreated can apply it later.
        buttonVisible = visible;
        // Views are not created yet; the state is applied in onViewCreated
        if(ValidationUtils.isNull(addVehicleButton))
            return;

        UiHelper.setVisibleOrInvisible(addVehicleButton, visible);
        setCheckoutHintVisible(!visible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This outer layout holds the ViewStub that onViewCreated fills.
        return inflater.inflate(R.layout.fragment_view_vehicles_cards, container, false);
    }




}
