/*
 * Holds the card list and a nullable flag saying whether card types are available, and drives
 * CardsView through DataRepository requests. loadCards fetches cards, and onCardsLoaded replaces
 * the list and stamps the current flag on every card. fetchCardTypes sets the flag to null while
 * fetching and to true or false when the request ends. applyCardTypesPresent then copies the flag
 * onto each card and asks the view to refresh. deleteCard and selectCard change the list in place
 * and report the affected index to the view.
 */
package app.cards;

import android.content.Context;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.wallypark.data.modal.MCardDelete;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class CardsPresenter extends BasePresenter<CardsView>
		implements ViewLifecycleAware
{
	public ArrayList<MCards> cards;
	public final DataRepository repository;
	/**
	 * Null means the type fetch is pending; true or false is its outcome, or true when a type list
	 * was passed in.
	 */
	public Boolean cardTypesPresent;

	public CardsPresenter(CardsView view, DataRepository repository)
	{
		this.view = view;
		this.repository = repository;
	}

	public void refreshCardTypes(String consumerId, ArrayList<MCardTypes> list)
	{
		// A non-null list sets the flag to true synchronously, so the push below then stamps true
		// rather than null.
		fetchCardTypes(consumerId, list);

		// Pushes the current flag to every card; it is null while the fetch is pending, so the rows show progress.
		applyCardTypesPresent(null, true);
	}

	public void deleteCard(final int position, Context context, String vaultId, String consumerId)
	{
		if (view == null)
		{
			return;
		}

		view.setProgressBar(true);

		Map<String, Integer> map = new HashMap<>();

		// Integer.parseInt throws NumberFormatException for a non-numeric id, after the progress
		// bar has already been shown and before any request.
		map.put("consumerId", Integer.parseInt(consumerId));

		// The card is captured by reference so the success handler can locate it even if positions
		// shift during the request.
		final MCards card = cards.get(position);
		map.put("paymentVaultId",
				Integer.parseInt(card.getConsumerPaymentVaultId()));

		repository.deleteCard(vaultId, map, new ApiService.Callback<MCardDelete>()
		{
			@Override
			public void onSuccess(MCardDelete data)
			{
				if (view != null)
				{
					view.setProgressBar(false);

					// This searches backwards by identity, not equals. If a reload replaced the
					// list meanwhile, the index ends at -1 and nothing is removed. Example: with
					// [A, B, C] unchanged, deleting B stops at index 1.
					int index = cards.size() - 1;
					while (index >= 0 && cards.get(index) != card) index--;

					if (index >= 0)
					{
						cards.remove(index);

						view.onCardRemoved(index);
					}

					if (ValidationUtils.isEmpty(cards))
					{
						view.showNoCards();
					}
				}
			}

			@Override
			public void onFailure(MError err)
			{
				if (view != null)
				{
					view.setProgressBar(false);
					view.showToast(err.getMessage());

				}
			}

			@Override
			public void onNetworkFailure(int code)
			{
				if (view != null)
				{
					view.setProgressBar(false);
					// The code is a string resource id, turned into text through the view's
					// context.
					view.showToast(view.getContext().getString(code));
				}
			}
		});
	}


	public void displayCards()
	{
		view.showCards(cards);
	}

	public void selectCard(int index)
	{
		// Every currently selected card is cleared and its row notified, so afterwards only the
		// chosen index is selected. Example: with card 0 selected, choosing 2 notifies 0, then 2.
		for (int i = 0; i < cards.size(); i++)
		{
			if (cards.get(i).isSelected())
			{
				cards.get(i).setSelected(false);

				view.notifyCardChanged(i);
			}
		}

		// An out-of-range index throws here, after the other cards have already been deselected.
		MCards selected = cards.get(index);
		selected.setSelected(true);
		cards.set(index, selected);

		view.notifyCardChanged(index);
		view.onCardSelected(selected);
	}

	/**
	 * This returns the presenter's own list, so changes made by callers alter its state.
	 */
	public ArrayList<MCards> getCardList()
	{
		return cards;
	}

	public void loadCards(String vaultId, String consumerId, final boolean refresh)
	{
		if (view == null)
		{
			return;
		}

		view.setProgressBar(true);

		repository.getCards(vaultId, Integer.parseInt(consumerId), new ApiService.Callback<List<MCards>>()
		{
			@Override
			public void onSuccess(List<MCards> data)
			{
				if (ValidationUtils.isNull(view))
				{
					return;
				}

				onCardsLoaded(data, refresh);
			}

			@Override
			public void onFailure(MError err)
			{
				if (view != null)
				{
					view.setProgressBar(false);
					view.showToast(err.getMessage());
					view.showLoadError();
				}
			}

			@Override
			public void onNetworkFailure(int code)
			{
				if (view != null)
				{
					view.setProgressBar(false);
					view.showLoadError();
				}
			}
		});
	}

	public final void onCardsLoaded(List<MCards> list, boolean refresh)
	{
		view.setProgressBar(false);

		// An empty result on refresh resets the list to empty and prompts to add a card. On a
		// first load it only shows the no-cards state, and the existing list is left untouched.
		if (ValidationUtils.isEmpty(list))
		{
			if (refresh)
			{
				cards = new ArrayList<>();
				view.showFilteredCards(cards);
				view.showAddCardPrompt();
			}
			else
			{
				view.showNoCards();
			}
		}
		else
		{
			cards = new ArrayList<>();
			cards.addAll(list);

			view.showFilteredCards(cards);
			// keepCurrent is true, so the new cards get whatever flag a type fetch has already
			// set.
			applyCardTypesPresent(null, true);
		}
	}

	public void handleCards(ArrayList<MCards> list, boolean refresh)
	{
		onCardsLoaded(list, refresh);
	}

	public final void updateCardTypesPresent(Boolean present)
	{
		applyCardTypesPresent(present, false);
	}

	// keepCurrent leaves the stored flag as it is and only pushes it to the cards
	public final void applyCardTypesPresent(Boolean present, boolean keepCurrent)
	{
		if (!keepCurrent)
		{
			cardTypesPresent = present;
		}

		// With an empty list, nothing is stamped and the view gets no count callback.
		if (ValidationUtils.isEmpty(cards))
		{
			return;
		}

		for (int i = 0; i < cards.size(); i++)
		{
			MCards card = cards.get(i);
			card.setCardTypesPresent(cardTypesPresent);
			cards.set(i, card);
		}

		// Reporting the count makes the view refresh rows so each one redraws its card-type state.
		view.onCardCountChanged(cards.size());
	}

	public void fetchCardTypes(String consumerId, ArrayList<MCardTypes> list)
	{
		// A null list triggers a fetch. Any non-null list, even an empty one, counts as types
		// being present, and no request is made.
		if (ValidationUtils.isNull(list))
		{
			// The flag is cleared before the view check, so it reads as pending even when no
			// request is sent.
			cardTypesPresent = null;

			if (view == null)
			{
				return;
			}

			repository.getCardTypes(consumerId, new ApiService.Callback<ArrayList<MCardTypes>>()
			{
				@Override
				public void onSuccess(ArrayList<MCardTypes> data)
				{
					if (ValidationUtils.isNull(view))
					{
						return;
					}

					view.showCardTypes(data);

					// Success sets and pushes true; both failure paths push false, so the rows
					// show the retry icon.
					updateCardTypesPresent(true);
				}

				@Override
				public void onFailure(MError err)
				{
					if (view != null)
					{
						view.showToast(err.getMessage());
						updateCardTypesPresent(false);
					}
				}

				@Override
				public void onNetworkFailure(int code)
				{
					if (view != null)
					{
						view.setProgressBar(false);
						updateCardTypesPresent(false);
					}
				}
			});
		}
		else
		{
			cardTypesPresent = true;
		}
	}
}
