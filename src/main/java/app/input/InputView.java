/*
 * View callbacks for email validation codes and reset-request success.
 */
package app.input;

import mp.wallypark.utility.mvp.MvpView;

public interface InputView extends MvpView {

    void showErrorCode(int code);


    void showSuccess();
}
