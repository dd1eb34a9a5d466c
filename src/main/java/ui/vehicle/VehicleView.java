/*
 * Screen contract for the vehicle form: per-field validation status, colour, make and model lists
 * with their loading, empty and error states, and the save confirmation.
 */
package ui.vehicle;

import java.util.ArrayList;

import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.utility.mvp.MvpView;

public interface VehicleView extends MvpView {


    /**
     * Each status method receives a NumericEnums.ValidationError code: empty, invalid or success.
     */
    void showVinStatus(int messageId);

    void showYearStatus(int messageId);

    void showChassisStatus(int messageId);

    void showEngineStatus(int messageId);

    void showPlateStatus(int messageId);

    void showColors(ArrayList<MVColor> colors);

    void showColorsError();

    void showNoColors();

    void showMakes(ArrayList<MVMaker> makes);

    void showMakesError();

    void showNoMakes();

    void showModels(ArrayList<MVModel> models);

    /**
     * The presenter calls this before each filtered display and after a non-empty model load.
     */
    void resetModelList();

    void showModelList();

    void showNoModelsForMake();

    void showModelsError();

    void setModelsLoading(boolean flag);

    void setMakesLoading(boolean flag);

    void setColorsLoading(boolean flag);

    void onConsumerSaved();
}
