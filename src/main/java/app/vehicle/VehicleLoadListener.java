/*
 * Receives the make, model and color lists once loaded, and a loading signal for each, from
 * whoever loads them.
 */
package app.vehicle;

import java.util.List;

import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;

public interface VehicleLoadListener {

  void onMakesLoaded(List<MVMaker> makes);

  void onModelsLoading();

  void onColorsLoading();

  void onColorsLoaded(List<MVColor> colors);

  void onModelsLoaded(List<MVModel> models);

  void onMakesLoading();
}
