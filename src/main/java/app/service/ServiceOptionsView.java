/*
 * Screen operations the options presenter calls: listing, progress, navigation, validation,
 * select-all state and results of saves and removals.
 */
package app.service;

import java.util.List;

import mp.wallypark.data.modal.MOptions;
import mp.wallypark.utility.mvp.MvpView;

public interface ServiceOptionsView extends MvpView {
    void showOptions(List<MOptions> options);
    void updateSelectedCount(int count);
    void showNoOptions();
    /**
     * Progress for save and removal requests; the initial load uses the inherited setProgressBar.
     */
    void setProgressBar2(boolean loading);
    void showNextStep();
    void showEmptyState();
    void showValidationError();
    void showDescription(String desc);
    void setSelectAllEnabled(boolean enabled);
    void showSaveSuccess();
    void onUpdateSuccess();
}
