/*
 * Adapts a provider list to a RecyclerView by handing row count and row binding to the shared list
 * presenter. Every created holder gets that same presenter and disconnect listener, so rows can
 * read their data and report clicks.
 */
package provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;
import mp.wallypark.rel.R;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderViewHolder> {

    public final DisconnectListener listener;
    public final ProviderListPresenter presenter;

    public ProviderAdapter(ProviderListPresenter presenter,DisconnectListener listener) {
        this.listener = listener;
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(ProviderViewHolder holder, int position) {
        Logger.log("bind:  " + position+" ,Holder:   "+holder);
        presenter.bindRow(holder, position);
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_row_providers, parent, false);
        return new ProviderViewHolder(view, presenter, listener);
    }

    @Override
    public int getItemCount() {
        return presenter.getProviderCount();
    }
}
