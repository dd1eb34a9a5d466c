package parks;

import java.util.List;

import mp.wallypark.data.modal.MFindWallyPark;

/**
 * View contract for the parking locations list. The list needs no progress or toasts, so this is
 * not an MvpView.
 */
public interface ParksView {

    void showParks(List<MFindWallyPark> parks);

    void showEmptyStub();
}
