/*
 * Backs a RecyclerView of vehicle cards by delegating to a presenter. The item count comes from
 * presenter.count(), and each bind is logged and handed to presenter.bindVehicle. Every new holder
 * is inflated from the card row layout and gets the same presenter and card-action listener.
 */
package app.vehicle;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import mp.wallypark.rel.R;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleViewHolder> {
    public final VehiclePresenter2 presenter;
    public final VehicleCardActions listener;

    public VehicleAdapter(VehiclePresenter2 presenter,VehicleCardActions listener){
        this.listener=listener;
        this.presenter=presenter;
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleViewHolder holder, int position) {
        Logger.log("bind:  "+position+" ,Holder:   "+holder);
        presenter.bindVehicle(holder,position);
    }

    @NonNull
    @Override
    public VehicleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VehicleViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_fragment_edi_vechiles_cards, parent, false),presenter, listener);
    }

    @Override
    public int getItemCount() {
        return presenter.count();
    }
}
