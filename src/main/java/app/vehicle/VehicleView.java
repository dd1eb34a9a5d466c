/*
 * Callbacks the vehicle presenter drives: showing the list, refreshing one card, reporting inserts
 * and removals by position after the list changes, and showing delete details, the empty state or
 * the count.
 */
package app.vehicle;

import java.util.ArrayList;
import java.util.Map;

import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.utility.mvp.MvpView;

public interface VehicleView extends MvpView,VehicleLoadListener {
    void showVehicles(ArrayList<MVehicle> vehicles);
    void refreshItem(int adapterPosition);
    void showDeleteDetails(int position, final Map<String,String> params, MVehicle vc);
    void showEmptyState();
    void showVehicleCount(int size);
    void notifyVehicleInserted(int adapterPosition);
    void notifyVehicleRemoved(int position);
}
