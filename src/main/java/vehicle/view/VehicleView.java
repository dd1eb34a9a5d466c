/*
 * Screen contract the vehicle presenter drives: list, empty state, error state and single-vehicle
 * removal.
 */
package vehicle.view;

import java.util.ArrayList;

import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.utility.mvp.MvpView;

public interface VehicleView extends MvpView {

    void showVehicles(ArrayList<MVehicle> list);

    void showEmptyState();

    void showError();

    void removeVehicle(MVehicle vehicle);

}
