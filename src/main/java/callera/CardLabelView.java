/*
 * Lets a data source set the label text of a card row.
 */
package callera;

import mp.wallypark.utility.mvp.MvpView;

public interface CardLabelView extends MvpView {
    void setVehicleName(String s);
}
