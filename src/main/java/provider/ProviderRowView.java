/*
 * Setters the list presenter uses to fill one provider row: name, email and expanded state.
 */
package provider;

import mp.wallypark.utility.mvp.MvpView;

public interface ProviderRowView extends MvpView {

    void setName(final String name);

    void setEmail(final String email);

    void setExpanded(final boolean expand);

}
