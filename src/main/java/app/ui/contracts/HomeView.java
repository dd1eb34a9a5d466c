/*
 * Home screen contract driven by HomePresenter: card types, side menu width, rating prompts and
 * version check outcomes, with MvpView supplying toasts and the context.
 */
package app.ui.contracts;

import java.util.ArrayList;

import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.utility.mvp.MvpView;

public interface HomeView extends MvpView {

    void showHomeContent();

    void showCardTypes(ArrayList<MCardTypes> cd);

    void setSideMenuWidth(int i);

    void showCardTypesLoading();

    void showRatePrompt();

    void onUpdateRequired();

    void onVersionUpToDate();

    void showOptionalUpdate(boolean skippable);

    void showRateDialog();
}
