/*
 * Shows the cards of a CardsDataSource in a RecyclerView. The item count comes from the data
 * source. Every row is a CardViewHolder built from one layout, and binding is handed to the data
 * source's bindCard.
 */
package callera;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import logging.AppLogger;

import mp.wallypark.rel.R;

public class CardsAdapter extends RecyclerView.Adapter<CardViewHolder> {
    public final CardActionListener actionListener;
    public final CardsDataSource dataSource;

    public CardsAdapter(CardsDataSource dataSource, CardActionListener listener) {
        actionListener = listener;
        this.dataSource = dataSource;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        AppLogger.log("bind:  "+position +" ,Holder:   "+holder   );
        dataSource.bindCard(holder,position);

    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets the same data source and listener; attachToRoot is false because
        // RecyclerView adds the row itself.
        return new CardViewHolder(LayoutInflater.from( parent.getContext())
                .inflate(R.layout.row_fragment_edi_vechiles_cards, parent, false), dataSource, actionListener);
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }
}
