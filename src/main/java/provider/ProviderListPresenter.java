/*
 * Supplies provider rows from a held list. The adapter asks it for the count and hands each holder
 * and position to bindRow, which pushes name, email and expansion state into the row view.
 */
package provider;

import java.util.List;

import mp.wallypark.data.modal.MProvider;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ProviderListPresenter extends BasePresenter<ProviderRowView> implements ViewLifecycleAware {

    public final List<MProvider> providers;

    public ProviderListPresenter(List<MProvider> providers) {
        this.providers = providers;
    }

    public void bindRow(ProviderRowView view, int position) {
        final MProvider provider = getProvider(position);
        view.setName(provider.getName());
        view.setEmail(provider.getEmail());
        // A lone provider is always shown expanded, whatever its own flag says; with two or more
        // providers, each row follows its own isExpanded.
        if (getProviderCount() == 1) {
            view.setExpanded(true);
        } else {
            view.setExpanded(provider.isExpanded());
        }
    }


    public int getProviderCount() {
        return providers.size();
    }

    public final MProvider getProvider(int position) {
        return providers.get(position);
    }
}
