/*
 * Backs a vehicle entry form. It fetches colours, makes and models through DataRepository and
 * hands them to the view, narrows the cached model list to one make, turns plate, VIN, engine,
 * chassis and year text into validation status codes, and posts the vehicle. Models are kept in
 * the models field and only shown once filterModelsByMake picks a make, so a successful loadModels
 * must come before that call. Each network callback checks the view again before use because it
 * can be detached while a request is in flight.
 */
package ui.vehicle;

import android.content.Context;

import app.helpers.ValidationUtils;
import app.date.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.api.ApiService;
import app.api.DataRepository;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class VehiclePresenter extends BasePresenter<VehicleView> implements ViewLifecycleAware {

    public final DataRepository repository;

    /**
     * Holds the last non-empty loadModels result; filterModelsByMake reads it directly, so it must
     * be set first.
     */
    public List<MVModel> models;

    public VehiclePresenter(VehicleView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Adds consumerId to the caller's header map before sending postJson, so the map passed in is
     * changed.
     */
    public void saveConsumer(Context mContext, String consumerId,String postJson, Map<String,String> header) {
        if (view == null) {
            return;
        }
        // Progress turns on before the request, and every callback that still finds the view turns
        // it off.
        view.setProgressBar(true);
        header.put("consumerId",consumerId);
        repository.addVehicle(postJson,header, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (ValidationUtils.isNull(view)) {
                    return;
                }
                view.setProgressBar(false);
                // onConsumerSaved is the only success signal; the response string is not read.
                view.onConsumerSaved();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }
                view.setProgressBar(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (view == null) {
                    return;
                }
                // A network failure only hides the progress bar; no message reaches the user.
                view.setProgressBar(false);
            }
        });
    }

    public void loadColors(String authorization) {
        if (ValidationUtils.isNull(view)) {
            return;
        }
        // Failure paths call showColorsError instead of setColorsLoading(false).
        view.setColorsLoading(true);
        repository.getVehicleColors(authorization, new ApiService.Callback<ArrayList<MVColor>>() {
            @Override
            public void onSuccess(ArrayList<MVColor> result) {
                if (ValidationUtils.isNull(view)) {
                    return;
                }
                view.setColorsLoading(false);
                // An empty list shows the no-colours state rather than an empty picker.
                if (ValidationUtils.isEmpty(result)) {
                    view.showNoColors();
                } else {
                    view.showColors(result);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }
                view.showColorsError();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (view == null) {
                    return;
                }
                // Network failures show the error state without a toast.
                view.showColorsError();
            }
        });
    }

    public void loadMakes(String authorization) {
        if (ValidationUtils.isNull(view)) {
            return;
        }
        // Same flow as loadColors: success clears loading and shows makes or the empty state,
        // while failures call showMakesError.
        view.setMakesLoading(true);
        repository.getVehicleMakers(authorization, new ApiService.Callback<ArrayList<MVMaker>>() {
            @Override
            public void onSuccess(ArrayList<MVMaker> result) {
                if (ValidationUtils.isNull(view)) {
                    return;
                }
                view.setMakesLoading(false);
                if (ValidationUtils.isEmpty(result)) {
                    view.showNoMakes();
                } else {
                    view.showMakes(result);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }
                view.showMakesError();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (view == null) {
                    return;
                }
                view.showMakesError();
            }
        });
    }

    public void filterModelsByMake(int makeId) {
        // Example: models with make ids 3, 3 and 7 filtered by 3 give a two-item list.
        ArrayList<MVModel> makeModels = new ArrayList<>();
        for (MVModel model : models) {
            if (model.getMakeId() == makeId) {
                makeModels.add(model);
            }
        }
        // The list is reset before either outcome, so models from a previous make are cleared from
        // the list.
        view.resetModelList();
        if (ValidationUtils.isEmpty(makeModels)) {
            view.showNoModelsForMake();
        } else {
            view.showModelList();
            view.showModels(makeModels);
        }
    }

    public void loadModels(String authorization) {
        if (ValidationUtils.isNull(view)) {
            return;
        }
        // Success clears models loading; failures switch to showModelsError instead.
        view.setModelsLoading(true);
        repository.getVehicleModels(authorization, new ApiService.Callback<ArrayList<MVModel>>() {
            @Override
            public void onSuccess(ArrayList<MVModel> result) {
                if (ValidationUtils.isNull(view)) {
                    return;
                }
                view.setModelsLoading(false);
                if (ValidationUtils.isEmpty(result)) {
                    // An empty result keeps whatever the models field held before.
                    view.showNoModelsForMake();
                } else {
                    models = result;
                    // Models are cached, not displayed; the list stays cleared until a make is
                    // chosen.
                    view.resetModelList();
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }
                view.showModelsError();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (view == null) {
                    return;
                }
                // As with colours and makes, a network failure gets the error state but no toast.
                view.showModelsError();
            }
        });
    }

    /**
     * Checks run in order, so blank input reports empty and never invalid; the codes are
     * NumericEnums.ValidationError values.
     */
    public void validatePlate(String plateNumber) {
        if (ValidationUtils.isBlank(plateNumber)) {
            view.showPlateStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.isInvalid(plateNumber)) {
            view.showPlateStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.showPlateStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /**
     * Same empty, invalid, success order as validatePlate, reported through showVinStatus.
     */
    public void validateVin(String vinNumber) {
        if (ValidationUtils.isBlank(vinNumber)) {
            view.showVinStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.isInvalid(vinNumber)) {
            view.showVinStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.showVinStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /**
     * Same order as validatePlate, reported through showEngineStatus.
     */
    public void validateEngine(String engineNumber) {
        if (ValidationUtils.isBlank(engineNumber)) {
            view.showEngineStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.isInvalid(engineNumber)) {
            view.showEngineStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.showEngineStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /**
     * Same order as validatePlate, reported through showChassisStatus.
     */
    public void validateChassis(String chassisNumber) {
        if (ValidationUtils.isBlank(chassisNumber)) {
            view.showChassisStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.isInvalid(chassisNumber)) {
            view.showChassisStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.showChassisStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    public void validateYear(String yearValue) {
        if (ValidationUtils.isBlank(yearValue)) {
            view.showYearStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        // Only blank input is filtered above, so non-numeric text is reported as invalid
        // here.
        int year;
        try {
            year = Integer.valueOf(yearValue);
        } catch (NumberFormatException e) {
            view.showYearStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            return;
        }

        // The current year comes from DateUtil's calendar, so it follows whatever time that
        // calendar holds.
        int yearNow = DateUtil.getInstance()
                .getCalendarField(DateUtil.getInstance().getCalendar().getTime(), Calendar.YEAR);

        // A year needs four digits and must not lie in the future
        if (yearValue.length() < 4 || yearNow < year) {
            // Length is checked on the raw text, so "999" fails on length; the current year itself
            // passes because only a later year fails.
            view.showYearStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.showYearStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }
}
