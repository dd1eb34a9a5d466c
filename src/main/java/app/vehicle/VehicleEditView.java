/*
 * Operations a presenter calls on one vehicle card: filling the year, make, model, color and plate
 * fields, expanding the card and moving focus. It also drives each make, model and color dropdown
 * through progress, failure or options, plus a none-found state for models.
 */
package app.vehicle;

import java.util.List;

import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.utility.mvp.MvpView;

public interface VehicleEditView extends MvpView {

  void setMake(String value);

  void setYear(String year);

  void setColor(String value);

  /**
   * statusCode is one of the validation codes the presenter sends: empty, invalid or success.
   */
  void onColorValidation(int statusCode);

  void setExpanded(boolean expand);

  void showColorOptions(List<MVColor> colors);

  void showMakeFailure();

  void showModelSpinner();

  void setModel(String value);

  void showNoModelFound();

  void showModelFailure();

  void showColorProgress();

  void setVehicleName(String value);

  void onModelValidation(int statusCode);

  void setLicensePlate(String licensePlate);

  void showModelOptions(List<MVModel> models);

  void onYearValidation(int statusCode);

  void showModelProgress();

  void onLicenseValidation(int statusCode);

  void focusField(int viewId);

  void onMakeValidation(int statusCode);

  void showMakeOptions(List<MVMaker> makes);

  void showMakeProgress();

  void showColorFailure();
}
