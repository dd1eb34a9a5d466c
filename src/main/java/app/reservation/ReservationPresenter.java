/*
 * Tracks the active reservation mode and one stored value each for the edit and history slots, and
 * tells the view to show loading, an empty state, an invalid message or a navigation. The mode is
 * compared against the CFManageReservation codes, and any other mode falls to the history slot or
 * to the empty or invalid path.
 */
package app.reservation;

import app.helpers.ValidationUtils;

import mp.wallypark.controllers.constants.EnumStringConstants;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ReservationPresenter extends BasePresenter<ReservationView> implements ViewLifecycleAware {

    public int mode;
    public String editValue;
    public String historyValue;

    public ReservationPresenter(ReservationView view) {
        this.view = view;
    }

    public void showSelectedReservation() {
        // Any mode other than the edit code selects historyValue, which may be null.
        view.navigateToReservation(
                NumericEnums.CFManageReservation.EDIT.getCode() == mode ? editValue : historyValue);
    }

    public void submitReservation() {
        String value = null;
        if (NumericEnums.CFManageReservation.EDIT.getCode() == mode && !ValidationUtils.isEmpty(editValue)) {
            value = editValue;
        } else if (NumericEnums.CFManageReservation.HISTORY.getCode() == mode && !ValidationUtils.isEmpty(historyValue)) {
            value = historyValue;
        }
        // A mode matching neither code, or an empty slot, leaves value null and shows the invalid
        // message.
        if (ValidationUtils.isEmpty(value)) {
            view.showInvalidReservation();
        } else {
            view.navigateToReservation(value);
        }
    }

    public void clearReservation(String type) {
        view.showNoReservation();
        // Any type that does not equal the stored edit value, including when editValue is null,
        // clears the history slot instead.
        if (type.equals(editValue)) {
            editValue = null;
        } else {
            historyValue = null;
        }
    }

    public void setReservation(String type) {
        view.showReservationLoading();
        // The slot stores the type string itself, so editValue can only ever hold the EDIT
        // constant's text.
        if (EnumStringConstants.CFManageReservation.EDIT.toString().equals(type)) {
            editValue = type;
        } else {
            historyValue = type;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (NumericEnums.CFManageReservation.EDIT.getCode() == this.mode && !ValidationUtils.isEmpty(editValue)) {
            view.showReservationLoading();
        } else if (NumericEnums.CFManageReservation.HISTORY.getCode() == this.mode && !ValidationUtils.isEmpty(historyValue)) {
            view.showReservationLoading();
        } else {
            view.showNoReservation();
        }
    }
}
