/*
 * View callback telling the screen which home location id was saved.
 */
package app.location;

import mp.wallypark.utility.mvp.MvpView;

public interface HomeLocationView extends MvpView {

    void onHomeLocationSet(int locationId);
}
