/*
 * Shows each PhoneDetail title in upper case as one row_pickup row. Taps on that text are reported
 * to an ItemClickListener as the row's adapter position. The list reference is kept as given, so
 * later changes to it need the usual notify calls before they reach the view.
 */
package app.ui.parkingtype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.rel.R;

public class ParkingTypeAdapter
    extends RecyclerView.Adapter<ParkingTypeAdapter.ParkingTypeViewHolder> {

  public final List<MSAirports.PhoneDetail>  phoneDetails;
  public final ItemClickListener<Integer>    itemClickListener;

  public ParkingTypeAdapter(List<MSAirports.PhoneDetail> phoneDetails,ItemClickListener<Integer> itemClickListener){
    this.phoneDetails = phoneDetails;
    this.itemClickListener = itemClickListener;
  }


  public class ParkingTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView typeText;

    public ParkingTypeViewHolder(View view) {
      super(view);
      typeText = (TextView) UiHelper.findViewIn(view, R.id.rp_tv_typeParking);
      typeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating; it is passed on
      // unchanged.
      itemClickListener.itemClickListener(getAdapterPosition());
    }
  }

  @Override
  public void onBindViewHolder(ParkingTypeViewHolder holder, int position) {
      // toUpperCase without arguments uses the default locale.
      holder.typeText.setText(phoneDetails.get(position).getTitle().toUpperCase());
  }

  @Override
  public ParkingTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view               = inflater.inflate(R.layout.row_pickup, parent, false);
    return new ParkingTypeViewHolder(view);
  }

  @Override
  public int getItemCount() {
    // The row count follows the list's current size.
    return phoneDetails.size();
  }

}
