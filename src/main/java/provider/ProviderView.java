/*
 * Screen-level view that the provider presenter updates with a loaded profile, a provider list and
 * a switch to showing content.
 */
package provider;

import java.util.List;

import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MProvider;
import mp.wallypark.utility.mvp.MvpView;

public interface ProviderView extends MvpView {
    void showProfile(MProfile profile);

    void showProviders(final List<MProvider> providers);

    void showContent();
}
