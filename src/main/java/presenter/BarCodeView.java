package presenter;

import app.services.ReservationService;
import mp.wallypark.utility.mvp.MvpView;

/**
 * Screen showing a reservation's code image once its channel's code type is known. Its parent
 * starts it with the channel and reservation ids: at once (restoreFragmentAndRefresh) or kept
 * hidden (restoreFragment with refresh false).
 */
public interface BarCodeView extends MvpView, BarCodeErrorListener, ReservationService {
    void loadBarCode(String barCodeType);

    void restoreFragment(int channelId, String reservationId, boolean refresh);
}
