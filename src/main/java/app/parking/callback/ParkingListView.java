/*
 * Contract a parking-list screen implements so its presenter can drive loading, list and map
 * display, dialogs, errors, search and navigation without touching the views directly.
 */
package app.parking.callback;

import java.util.List;

import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MParking;
import mp.wallypark.utility.mvp.MvpView;

public interface ParkingListView extends MvpView {

    void hideProgress();

    void showMap();

    void showRange(int startRow, int numRows);

    void showNoResults();

    void showEmpty();

    void clearResults();

    void showNetworkError();

    void showDialog();

    void showMessage(String message);

    void setRefreshing(boolean isRefreshing);

    void restoreState();

    /**
     * Saved parkings arrive as MParking, while search results use MFindWallyPark in
     * showFindResults; each is passed as one list.
     */
    void showParkings(List<MParking> parkings);

    void showFindResults(List<MFindWallyPark> results);

    void showLoadingMore();

    void openSettings();

    void scrollToTop();

    void dismissDialog();

    void highlightItem(int position);

    void navigateBack();

    void refresh();

    void hideKeyboard();

    void showList();

    void hideToolbar();

    void hideMap();

    void showBackButton();

    void showDistance(int distanceInMeters);

    void showRoute();

    /**
     * Takes a start distance and an end distance, where showDistance takes only one.
     */
    void showBounds(int startDistanceInMeters, int endDistanceInMeters);

    void showCount(int numItems);

    void selectItem(int position);

    void showError();

    void showSearchBar();

    void setButtonEnabled(boolean isEnabled);
}
