/*
 * Keeps the editable vehicle list and the make, model and color lists shared by every card, binds
 * one vehicle into a card's view, writes edited field values back when a field loses focus, and
 * validates a card's fields. Validation runs as a chain with the view: each validateX reports a
 * status to the presenter's view, and on success the view calls the next check, in the order year,
 * make, model, color, license. The set methods store a loaded list and clear its flag, and
 * bindVehicle reads the lists and flags to choose what each dropdown shows.
 */
package app.vehicle;

import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import logging.AppLog;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

import app.date.DateUtil;

// Validation status codes passed to the view: 250 empty, 252 invalid, 253 valid
public class VehiclePresenter2 extends BasePresenter<VehicleEditView>
    implements ViewLifecycleAware {

  /**
   * The vehicles are changed in place: field updates, focus ids and make choices are written into
   * these objects, and selectMake sets the element back at its position.
   */
  public final List<MVehicle> vehicles;
  public List<MVMaker> makes;
  public List<MVModel> models;
  public List<MVColor> colors;
  /**
   * Set by the view's loading callbacks and cleared by the setters or by a retry click;
   * bindVehicle shows a set flag as that dropdown's failure icon, not as progress.
   */
  public boolean makesLoading, modelsLoading, colorsLoading;

  public VehiclePresenter2(List<MVehicle> vehicles) {
    this.vehicles = vehicles;
  }

  /**
   * Storing a list also clears its flag, so the next bind shows the options instead of the failure
   * icon.
   */
  public void setColors(List<MVColor> colors) {
    this.colors = colors;
    this.colorsLoading = false;
  }

  public void setColorsLoading(boolean isColorsLoading) {
    this.colorsLoading = isColorsLoading;
  }

  public void setMakesLoading(boolean isMakesLoading) {
    this.makesLoading = isMakesLoading;
  }

  public void setModelsLoading(boolean isModelsLoading) {
    this.modelsLoading = isModelsLoading;
  }

  /**
   * Remembers which field of the card was touched so bindVehicle can focus it again; a negative
   * adapter position means the card has no position and is ignored.
   */
  public void focusVehicleField(int viewId, int adapterPosition) {

    if (adapterPosition > -1) {

      MVehicle vehicle = vehicleAt(adapterPosition);

      vehicle.setFocusedView(viewId);
    }

  }

  public void setMakes(List<MVMaker> makes) {
    this.makes = makes;
    this.makesLoading = false;
  }

  public void setModels(List<MVModel> models) {
    this.models = models;
    this.modelsLoading = false;
  }

  /**
   * Empty is checked before invalid, so an empty value is only ever reported as empty; the other
   * validators keep the same order.
   */
  public void validateColor(String colorValue) {
    if (ValidationUtils.isEmpty(colorValue)) {
      view.onColorValidation(NumericEnums.ValidationError.VALIDATION_EMPTY);
    } else {
      if (ValidationUtils.isInvalid(colorValue)) {
        view.onColorValidation(NumericEnums.ValidationError.VALIDATION_INVALID);
      } else {
        view.onColorValidation(NumericEnums.ValidationError.VALIDATION_SUCCESS);
      }
    }
  }

  public void validateMake(String makeValue) {
    if (ValidationUtils.isEmpty(makeValue)) {
      view.onMakeValidation(NumericEnums.ValidationError.VALIDATION_EMPTY);
    } else {
      if (ValidationUtils.isInvalid(makeValue)) {
        view.onMakeValidation(NumericEnums.ValidationError.VALIDATION_INVALID);
      } else {
        view.onMakeValidation(NumericEnums.ValidationError.VALIDATION_SUCCESS);
      }
    }
  }

  public void validateModel(String modelValue) {
    if (ValidationUtils.isEmpty(modelValue)) {
      view.onModelValidation(NumericEnums.ValidationError.VALIDATION_EMPTY);
    } else {
      if (ValidationUtils.isInvalid(modelValue)) {
        view.onModelValidation(NumericEnums.ValidationError.VALIDATION_INVALID);
      } else {
        view.onModelValidation(NumericEnums.ValidationError.VALIDATION_SUCCESS);
      }
    }
  }

  public void validateLicense(String license) {
    if (ValidationUtils.isEmpty(license)) {
      view.onLicenseValidation(NumericEnums.ValidationError.VALIDATION_EMPTY);
    } else {
      if (ValidationUtils.isInvalid(license)) {
        view.onLicenseValidation(NumericEnums.ValidationError.VALIDATION_INVALID);
      } else {
        view.onLicenseValidation(NumericEnums.ValidationError.VALIDATION_SUCCESS);
      }
    }
  }

  /**
   * A year passes only if it parses as an int, has at least four characters and is not after the
   * current calendar year: "199" fails on length, and a four-digit year later than the current one
   * fails on the range.
   */
  public void validateYear(String year) {
    if (ValidationUtils.isEmpty(year)) {
      view.onYearValidation(NumericEnums.ValidationError.VALIDATION_EMPTY);
    } else {

      // Non-digit text makes parseInt throw NumberFormatException, which is reported as 252.
      final int y;
      try {
        y = Integer.parseInt(year);
      } catch (NumberFormatException e) {
        view.onYearValidation(NumericEnums.ValidationError.VALIDATION_INVALID);
        return;
      }

      // Reads the year field of the current time through DateUtil's shared instance.
      final int currentYear = DateUtil.getInstance()
          .getCalendarField(DateUtil.getInstance().getCalendar().getTime(), Calendar.YEAR);

      if (4 > year.length() || currentYear < y) {
        view.onYearValidation(NumericEnums.ValidationError.VALIDATION_INVALID);
      } else {
        view.onYearValidation(NumericEnums.ValidationError.VALIDATION_SUCCESS);
      }
    }
  }

  /**
   * Fills the card from the vehicle at position, then sets each dropdown from the shared state: a
   * set flag shows failure, a null list shows progress, a non-empty list shows options, and an
   * empty list leaves the dropdown as it is. Positions outside the list are only logged.
   */
  public void bindVehicle(VehicleEditView view, int position) {
    if ((position >= 0) && (position < count())) {
      final MVehicle vehicle = vehicleAt(position);

      view.setExpanded(vehicle.isExpanded());

      // The title uses getModel while the model field below shows getEditedModel; year Y, make M
      // and model N give the title "Y M N".
      view.setVehicleName(String.format(
          Locale.getDefault(), "%s %s %s", vehicle.getYear(), vehicle.getMake(), vehicle.getModel()));

      view.setYear(String.valueOf(vehicle.getYear()));

      view.setMake(vehicle.getMake());

      view.setModel(vehicle.getEditedModel());

      view.setColor(vehicle.getColor());

      view.setLicensePlate(vehicle.getLicensePlate());

      final int focusedView = vehicle.getFocusedView();

      // -1 means no remembered field; otherwise the stored view id is focused again on every bind.
      if (-1 < focusedView) {

        view.focusField(focusedView);
      }

      if (this.colorsLoading) {
        view.showColorFailure();

      } else if (ValidationUtils.isNull(this.colors)) {

        view.showColorProgress();

      } else if (!ValidationUtils.isEmptyList(this.colors)) {

        view.showColorOptions(this.colors);
      }

      if (this.makesLoading) {

        view.showMakeFailure();

      } else {
        if (ValidationUtils.isNull(this.makes)) {

          view.showMakeProgress();

        } else {

          if (!ValidationUtils.isEmptyList(this.makes))
            view.showMakeOptions(this.makes);
        }
      }

      if (this.modelsLoading) {
        view.showModelFailure();
      } else {
        if (ValidationUtils.isNull(this.models)) {
          view.showModelProgress();
        } else {
          if (!ValidationUtils.isEmptyList(this.models)) {

            // The model dropdown is filled for a make only when models are loaded and a make is
            // already chosen, meaning a manufacturer id of 0 or more.
            view.showModelSpinner();

            if (-1 < vehicle.getManufacturerId()) {

              final boolean modelSet =
                  ValidationUtils.isNotEmpty(vehicle.getEditedModel());
              // when true, the edited model is reset to an empty string ""
              final boolean clearFields = false;

              selectMake(vehicle.getManufacturerId(), position, modelSet, clearFields);
            }
          }
        }
      }
    } else {
      AppLog.warn("Invalid position: %d", position);
    }
  }

  /**
   * True only when a field has just lost focus and the card has a valid adapter position; every
   * updateX write depends on it.
   */
  public final boolean isFocusLost(boolean hasFocus, int position) {
    return (!hasFocus) && (-1 < position);
  }

  public final MVehicle vehicleAt(int position) {
    return this.vehicles.get(position);
  }

  /**
   * Filters the shared models down to those whose make id equals id, stores id on the vehicle and,
   * if clearModel is set, blanks its edited model. The models list must already be loaded, because
   * the loop reads it directly. Results go to the presenter's view field, not to a card passed in.
   * Example: with models of make ids 3, 3 and 5, id 3 offers two models, while id 7 shows no model
   * found.
   */
  public void selectMake(int id, int position, boolean modelEdited, boolean clearModel) {
    final List<MVModel> makeModels = new ArrayList<>();

    for (MVModel _model : models) {
      if (id == _model.getMakeId()) {
        makeModels.add(_model);
      }
    }

    final MVehicle vehicle = this.vehicles.get(position);
    vehicle.setManufacturerId(id);

    if (clearModel)
      vehicle.setEditedModel("");
    // replace updated vehicle in the list
    this.vehicles.set(position, vehicle);

    if (ValidationUtils.isEmptyList(makeModels)) {
      this.view.showNoModelFound();
    } else {
      // The field first shows the vehicle's edited model, which is now empty if clearModel was
      // set, and then gets the filtered options.
      this.view.setModel(vehicle.getEditedModel());
      this.view.showModelOptions(makeModels);
    }
  }

  /**
   * Like the other updateX methods, this writes into the vehicle only on focus loss, so the stored
   * value changes when the field is left, not while typing.
   */
  public void updateColor(boolean hasFocus, int position, String colorValue) {

    if (isFocusLost(hasFocus, position)) {
      this.vehicleAt(position)
          .setColor(colorValue);
    }
  }

  public void updateMake(boolean hasFocus, int position, String makeValue) {
    if (isFocusLost(hasFocus, position)) {
      this.vehicleAt(position)
          .setMake(makeValue);
    }
  }

  public void updateModel(boolean hasFocus, int position, String modelValue) {
    if (isFocusLost(hasFocus, position)) {
      this.vehicleAt(position)
          .setEditedModel(modelValue);
    }
  }

  public void updateLicense(boolean hasFocus, int position, String licensePlate) {
    if (isFocusLost(hasFocus, position)) {
      this.vehicleAt(position)
          .setLicensePlate(licensePlate);
    }
  }

  public void updateYear(boolean hasFocus, int position, String year) {
    if (isFocusLost(hasFocus, position)) {
      this.vehicleAt(position)
          .setYear(year);
    }
  }

  /**
   * Upper bound for bindVehicle's position check.
   */
  public int count() {
    return this.vehicles.size();
  }
}
