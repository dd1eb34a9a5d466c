/*
 * Drives the vehicle and card tabs of the logged-in profile through Robolectric, adding, editing
 * and deleting entries and checking the rows each list then shows. openTab logs in, opens the
 * profile from the side menu, switches the pager to a tab and stores the activity in main. The
 * helpers read that activity's fragment tree. rows reads visible list texts by view id, pick taps
 * a drop-down choice, and keys types expiry digits one by one. Each step polls with
 * AppHost.waitFor until the target fragment is resumed, shown and free of a loader.
 */
package mp.wallypark;

import static mp.wallypark.AppHost.click;
import static mp.wallypark.AppHost.error;
import static mp.wallypark.AppHost.loaderShown;
import static mp.wallypark.AppHost.text;
import static mp.wallypark.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.MaterialBetterSpinner;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.viewCards.ListCards;
import mp.wallypark.ui.dashboard.viewInfo.cards.Cards;
import mp.wallypark.ui.dashboard.viewInfo.cards.addCard.AddCard;
import mp.wallypark.ui.dashboard.viewInfo.cards.editCard.DeleteCard;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.addVechile.AddVechile;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.editVechile.EditVechile;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.viewVehicle.Vechiles;

/** Jobs G1-G7: the profile's vehicle and card tabs, from the start, logged in with the demo account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VehiclesAndCardsTest {

    @After
    public void closeScreens() {
        AppHost.finish();
    }
    /**
     * Set by openTab; all helpers read it, so each test must open a tab before anything else.
     */
    MainActivity main;

    @Test
    public void g1ListVehicles() throws Exception {
        Vechiles list = openTab(1, Vechiles.class);
        // The demo account starts with exactly one vehicle; the tests that delete or add count
        // from there.
        AppHost.waitFor(() -> rows(list, R.id.rfve_tv_vechileName).size() == 1);
        assertEquals("2019 Toyota Camry", rows(list, R.id.rfve_tv_vechileName).get(0));
        // With a vehicle present the empty-list hint stays hidden, the opposite of what the delete
        // test expects.
        assertFalse(list.getView().findViewById(R.id.tv_faster_checkout).isShown());
        AppHost.screenshot(main, "vehicles_list");
    }

    @Test
    public void g2AddVehicleThenTheListShowsIt() throws Exception {
        AddVechile add = openAddVehicle();
        pick(add, R.id.raev_tl_make, "Honda");
        pick(add, R.id.raev_tl_model, "Civic");
        pick(add, R.id.raev_tl_color, "Blue");
        type(add, R.id.raev_tl_year, "2021");
        type(add, R.id.raev_tl_licence, "ABC123");
        click(add, R.id.hb_tv_action);
        AppHost.waitFor(() -> "Vehicle added".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Vechiles list = waitForShown(Vechiles.class);
        // Two rows means the new vehicle was added beside the existing one, not in place of it.
        AppHost.waitFor(() -> rows(list, R.id.rfve_tv_vechileName).size() == 2);
        assertTrue(rows(list, R.id.rfve_tv_vechileName).contains("2021 Honda Civic"));
    }

    @Test
    public void g2RequiredPlateAndPlausibleYear() throws Exception {
        AddVechile add = openAddVehicle();
        pick(add, R.id.raev_tl_make, "Honda");
        pick(add, R.id.raev_tl_model, "Civic");
        pick(add, R.id.raev_tl_color, "Blue");
        // A year far in the future is refused as invalid even though it has four digits.
        type(add, R.id.raev_tl_year, "2999");
        click(add, R.id.hb_tv_action);
        assertEquals("This entry is not valid", error(add, R.id.raev_tl_year));
        type(add, R.id.raev_tl_year, "2021");
        click(add, R.id.hb_tv_action);
        // With the year fixed, the next submit stops at the empty plate.
        assertEquals("This field is required", error(add, R.id.raev_tl_licence));
        // Nothing was sent: the form is still there and the list still holds one vehicle.
        assertTrue(add.isResumed());
        click(add, R.id.hb_img_back);
        Vechiles list = waitForShown(Vechiles.class);
        // Going back without saving leaves the list at its one original vehicle.
        AppHost.waitFor(() -> rows(list, R.id.rfve_tv_vechileName).size() == 1);
    }

    @Test
    public void g3EditVehicleKeepsTypedFieldsAndSaves() throws Exception {
        Vechiles list = openTab(1, Vechiles.class);
        AppHost.waitFor(() -> rows(list, R.id.rfve_tv_vechileName).size() == 1);
        click(list.getView().findViewById(R.id.rfve_root));
        EditVechile edit = waitForShown(EditVechile.class);
        // The model drop-down is filled asynchronously; reading it earlier could show an empty
        // adapter.
        AppHost.waitFor(() -> ((MaterialBetterSpinner) edit.getView().findViewById(R.id.raev_tl_model)).getAdapter() != null);
        assertEquals("Camry", text(edit, R.id.raev_tl_model));                 // the loaded model, until one is picked
        // A typed year is copied to the vehicle when the field loses focus, so closing and reopening
        // the card keeps it.
        EditText year = edit.getView().findViewById(R.id.raev_tl_year);
        year.requestFocus();
        year.setText("2020");
        edit.getView().findViewById(R.id.raev_tl_licence).requestFocus();
        // The first tap on the card closes it and the second opens it again, which rebuilds the
        // fields from the vehicle.
        click(edit, R.id.rfve_root);
        click(edit, R.id.rfve_root);
        assertEquals("2020", text(edit, R.id.raev_tl_year));
        pick(edit, R.id.raev_tl_model, "Corolla");
        type(edit, R.id.raev_tl_licence, "NEW789");
        click(edit, R.id.raev_bt_saveCard);
        // The edit screen has its own row with the vehicle name, so the save shows there before
        // going back.
        AppHost.waitFor(() -> rows(edit, R.id.rfve_tv_vechileName).contains("2020 Toyota Corolla") && !loaderShown(main));
        click(edit, R.id.hb_img_back);
        Vechiles again = waitForShown(Vechiles.class);
        // The list must hold only the edited vehicle, so the edit changed the existing entry
        // rather than adding one.
        AppHost.waitFor(() -> rows(again, R.id.rfve_tv_vechileName).equals(List.of("2020 Toyota Corolla")));
    }

    @Test
    public void g4DeleteVehicleShowsTheEmptyHint() throws Exception {
        Vechiles list = openTab(1, Vechiles.class);
        AppHost.waitFor(() -> rows(list, R.id.rfve_tv_vechileName).size() == 1);
        click(list.getView().findViewById(R.id.rfve_bt_delete));
        AppHost.waitFor(() -> rows(list, R.id.rfve_tv_vechileName).isEmpty() && !loaderShown(main));
        // With no vehicles left, the hint and the add button both show.
        assertTrue(list.getView().findViewById(R.id.tv_faster_checkout).isShown());
        assertTrue(list.getView().findViewById(R.id.fvv_bt_addVechile).isShown());
    }

    @Test
    public void g5ListCards() throws Exception {
        ListCards cards = openCards();
        assertEquals(List.of("Visa - 1111"), rows(cards, R.id.rfve_tv_vechileName));
        // The add button sits on the parent Cards fragment, not on the list fragment.
        assertTrue(((Cards) cards.getParentFragment()).getView().findViewById(R.id.fvv_bt_addVechile).isShown());
    }

    @Test
    public void g6AddCardThenTheListShowsIt() throws Exception {
        AddCard add = openAddCard();
        fillCard(add, "5555555555554444", "1230");
        AppHost.screenshot(main, "add_card_form");
        click(add, R.id.hb_tv_action);
        ListCards cards = waitForCards();
        AppHost.waitFor(() -> rows(cards, R.id.rfve_tv_vechileName).size() == 2);
        assertTrue(rows(cards, R.id.rfve_tv_vechileName).contains("MasterCard - 4444"));
    }

    @Test
    public void g6BadNumberAndPastExpiryAreRefused() throws Exception {
        AddCard add = openAddCard();
        // A four-digit number and a past expiry are both wrong, but the first submit only checks
        // the number error.
        fillCard(add, "4111", "0120");
        click(add, R.id.hb_tv_action);
        assertEquals("This entry is not valid", error(add, R.id.faec_tl_number));
        type(add, R.id.faec_tl_number, "4012888888881881");
        click(add, R.id.hb_tv_action);
        // With a valid number, the expiry in the past is what remains refused.
        assertEquals("Enter a valid expiry year", error(add, R.id.faec_tl_monthYear));
        assertTrue(add.isResumed());
    }

    @Test
    public void g6ACardExpiringThisMonthIsAccepted() throws Exception {
        AddCard add = openAddCard();
        // The expiry is the current month and year formatted as MMyy, so a card that ends this
        // month must still be taken.
        fillCard(add, "4012888888881881", new SimpleDateFormat("MMyy", Locale.US).format(new Date()));
        click(add, R.id.hb_tv_action);
        ListCards cards = waitForCards();
        AppHost.waitFor(() -> rows(cards, R.id.rfve_tv_vechileName).contains("Visa - 1881"));
    }

    @Test
    public void g7DeleteCardOnTheEditScreen() throws Exception {
        ListCards cards = openCards();
        // On the Cards fragment the button with this id leads to the DeleteCard screen.
        click(((Cards) cards.getParentFragment()).getView().findViewById(R.id.btn_refresh));
        DeleteCard delete = waitForShown(DeleteCard.class);
        AppHost.waitFor(() -> rows(delete, R.id.rfve_tv_vechileName).equals(List.of("Visa - 1111")));
        click(delete.getView().findViewById(R.id.rfve_bt_delete));
        AppHost.waitFor(() -> rows(delete, R.id.rfve_tv_vechileName).isEmpty() && !loaderShown(main));
        // With the last card gone, the delete screen shows its empty-list text.
        assertEquals("Tap Add to save a card.", text(delete, R.id.empty_text));
        click(delete, R.id.hb_img_back);
        ListCards again = waitForCards();
        // Back on the list, the empty hint on the parent Cards fragment shows once the list has
        // reloaded with no cards.
        AppHost.waitFor(() -> ((Cards) again.getParentFragment()).getView().findViewById(R.id.tv_faster_checkout).isShown());
        assertTrue(rows(again, R.id.rfve_tv_vechileName).isEmpty());
    }

    // ------------------------------------------------------------------ steps

    <T extends Fragment> T openTab(int tab, Class<T> type) throws Exception {
        main = AppHost.login();
        RecyclerView menu = main.findViewById(R.id.common_recyclerView);
        // Adapter position 1 of the side menu opens the profile; its view holder must already be
        // laid out.
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rmas_tv_item).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.fvi_viewPager) != null);
        ((ViewPager) main.findViewById(R.id.fvi_viewPager)).setCurrentItem(tab);
        return waitForShown(type);
    }

    AddVechile openAddVehicle() throws Exception {
        Vechiles list = openTab(1, Vechiles.class);
        AppHost.waitFor(() -> list.getView().findViewById(R.id.fvv_bt_addVechile).isShown());
        click(list, R.id.fvv_bt_addVechile);
        AddVechile add = waitForShown(AddVechile.class);
        // The form needs the model list and the colour adapter loaded before pick can find its
        // choices.
        AppHost.waitFor(() -> add.presenter.models != null && add.colorSpinner.getAdapter() != null);
        return add;
    }

    ListCards openCards() throws Exception {
        openTab(2, Cards.class);
        return waitForCards();
    }

    ListCards waitForCards() throws Exception {
        ListCards cards = waitForShown(ListCards.class);
        // A null card list means the first load has not finished yet; an empty list is a valid
        // result.
        AppHost.waitFor(() -> cards.presenter.getCardList() != null && !loaderShown(main));
        return cards;
    }

    AddCard openAddCard() throws Exception {
        ListCards cards = openCards();
        click(((Cards) cards.getParentFragment()).getView().findViewById(R.id.fvv_bt_addVechile));
        AddCard add = waitForShown(AddCard.class);
        // Waits for the card types and the countries, which the form loads separately.
        AppHost.waitFor(() -> add.cardTypeSpinner.getAdapter() != null && add.presenter.countries != null);
        return add;
    }

    /** Card type from the number's brand, the number, the expiry typed digit by digit, the CVV, the profile's address. */
    void fillCard(AddCard add, String number, String expiryDigits) throws Exception {
        // A number starting with 4 is taken as Visa and any other as MasterCard, so
        // 4012888888881881 picks Visa and 5555555555554444 picks MasterCard.
        pick(add, R.id.faec_tl_cardType, number.startsWith("4") ? "Visa" : "MasterCard");
        type(add, R.id.faec_tl_number, number);
        keys(add.getView().findViewById(R.id.faec_tl_monthYear), expiryDigits);
        type(add, R.id.faec_tl_securityCode, "123");
        ((CheckBox) add.getView().findViewById(R.id.faec_rb_default)).setChecked(true);
    }

    // ------------------------------------------------------------------ helpers

    <T extends Fragment> T waitForShown(Class<T> type) throws Exception {
        AppHost.waitFor(() -> {
            T f = added(main.getSupportFragmentManager(), type);
            // The fragment must be resumed, its view visible, and no loader showing.
            return f != null && f.isResumed() && f.getView() != null && f.getView().isShown() && !loaderShown(main);
        });
        return added(main.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T added(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Only an instance with a visible view counts, so a hidden instance of the same type
            // is passed over and the search goes on into child managers.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null && f.getView().isShown()) return type.cast(f);
            T inner = f.isAdded() ? added(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The texts of the shown views with this id under the fragment's view (the rows of its list). */
    static List<String> rows(Fragment f, int id) {
        List<String> out = new ArrayList<>();
        collect(f.getView(), id, out);
        return out;
    }

    static void collect(View v, int id, List<String> out) {
        // Walks the tree depth first, parent before children, so the texts come back in layout
        // order; views that are not shown are left out.
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Opens the drop-down and taps the choice with this label, as a finger would. */
    static void pick(Fragment f, int id, String label) throws Exception {
        MaterialBetterSpinner spinner = f.getView().findViewById(id);
        AppHost.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        ListAdapter adapter = spinner.getAdapter();
        int at = -1;
        // The loop does not stop at the first match, so if a label appears twice the last one is
        // picked.
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i).toString().equals(label)) at = i;
        assertTrue(label + " is offered", at >= 0);
        spinner.requestFocus();
        spinner.showDropDown();
        AppHost.waitFor(() -> true);
        // The choice is tapped in the popup that showDropDown just opened, so the spinner's own
        // item listener runs as it would for a finger.
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(at));
        AppHost.waitFor(() -> true);
        // The spinner must display the label afterwards, or the tap did not reach it.
        assertEquals(label, spinner.getText().toString());
    }

    static void keys(EditText field, String digits) {
        field.requestFocus();
        // Each digit is inserted at the current selection end as a separate edit, so a listener
        // that formats the field runs after every digit; for 1230 that is four edits, and a
        // separator the listener adds stays in place.
        for (char c : digits.toCharArray()) field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
    }
}
