package contactnumbers;

import java.util.List;

import mp.wallypark.data.modal.MContactNumbers;
import mp.wallypark.utility.mvp.MvpView;

/**
 * View contract for the contact numbers list.
 */
public interface ContactNumbersView extends MvpView {

    void showError();

    void showEmptyStub();

    /** Hands over to the live shuttle screen. */
    void showLoading();

    void showNumbers(List<MContactNumbers> numbers);

    void openDialer(String phoneNumber);
}
