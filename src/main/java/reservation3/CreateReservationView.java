/*
 * Screen contract for reservation options: show the filtered options, or reset the form after a
 * failed fetch.
 */
package reservation3;

import java.util.ArrayList;

import mp.wallypark.data.modal.MOptions;
import mp.wallypark.utility.mvp.MvpView;

public interface CreateReservationView extends MvpView {
    void showOptions(ArrayList<MOptions> options);
    void resetForm();
}
