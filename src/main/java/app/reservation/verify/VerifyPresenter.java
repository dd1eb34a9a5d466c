/*
 * Checks text from the verification screen and reports a NumericEnums validation code to the view
 * method that matches each check. It also maps a page number to a progress value. Each method is
 * stateless and synchronous, and none checks the view for null.
 */
package app.reservation.verify;

import app.helpers.ValidationUtils;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class VerifyPresenter extends BasePresenter<VerifyView> implements ViewLifecycleAware {
    public VerifyPresenter(VerifyView view) {
        this.view = view;
    }

    public void validateInput(String input) {
        if (!ValidationUtils.isValid(input)) {
            view.showValidationStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        view.showValidationStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    public void checkLookupInput(String input) {
        if (!ValidationUtils.isValid(input)) {
            view.showLookupStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        view.showLookupStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    // Status codes passed to the view: 250, 252 or 253
    public void checkCode(String code) {
        // Emptiness is tested before format, so an empty code reports the empty status rather than
        // the invalid one.
        if (ValidationUtils.isEmpty(code)) {
            view.showCodeStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.isInvalidFormat(code)) {
            view.showCodeStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.showCodeStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    public void updatePercentage(int page) {
        // Integer division: page 8 gives 104/100 = 1.
        view.showPercentage((13 * page) / 100);
    }
}
