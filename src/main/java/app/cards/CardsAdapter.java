/*
 * Feeds a list of cards to a RecyclerView. For each item it chooses between an empty-state row and
 * a CardViewHolder by that item's getListItemType, and all rows share one CardsListener.
 */
package app.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.rel.R;
import viewholder.EmptyListViewHolder;
import viewholder.ListItemViewHolder;

public class CardsAdapter extends RecyclerView.Adapter<ListItemViewHolder>
{
	public final List<? extends AdapterTypes> cards;
	public final CardsListener listener;
	/**
	 * This flag is read only when a card holder is created, so changing it affects only holders
	 * made afterwards.
	 */
	public boolean hideDefaultRadio;

	public CardsAdapter(List<MCards> cards, CardsListener listener)
	{
		this.listener = listener;

		this.cards = cards;
	}

	@Override
	public void onBindViewHolder(ListItemViewHolder vh, int position)
	{
		// Card holders cast the item to MCards, so every item with a card view type must be an
		// MCards.
		vh.bindAdapterType(cards.get(position));
	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// view type 2 is the empty-state row
		if (2 == viewType)
		{
			View emptyItem = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.row_fragment_vechile, parent, false);

			return new EmptyListViewHolder(emptyItem, listener, true);
		}

		// Any view type other than 2 gets a card row whose layout holds the view stub the holder
		// fills.
		return new CardViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_view_vehicle_car, parent, false), hideDefaultRadio, listener);
	}

	@Override
	public int getItemCount()
	{
		return cards.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		return cards.get(position).getListItemType();
	}
}
