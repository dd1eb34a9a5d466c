/*
 * Drives the home screen: it fetches card types, checks the app version, registers the device
 * token and manages rating and logout flags kept in the repository. Network calls go through
 * DataRepository callbacks that check for an attached view before using it. Stored values are read
 * and written with the repository's key-based getters and putters. showRatePrompt depends on the
 * counter that incrementRateNextTime advances.
 */
package app.ui.contracts;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MVersionData;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class HomePresenter
        extends BasePresenter<HomeView>
        implements ViewLifecycleAware {

  // Dependencies
  public final DataRepository repository;

  public HomePresenter(HomeView view, DataRepository repository) {
    this.view = view;
    this.repository = repository;
  }

  public void getCardTypes(String url) {

    // No request is started when no view is attached.
    if (view == null) return;

    repository.getCardTypes(url, new ApiService.Callback<ArrayList<MCardTypes>>() {
      @Override
      public void onSuccess(ArrayList<MCardTypes> data) {
        // The view may have been detached while the request ran, so it is checked again.
        if (ValidationUtils.isEmpty(view)) return;
        view.showCardTypes(data);
      }

      @Override
      public void onFailure(MError error) {
        if( view != null) {
          view.showToast(error.getMessage());
        }
      }

      @Override
      public void onNetworkFailure(int resId) {
        if( view != null) {
          view.showToast(view.getContext().getString(resId));
        }
      }
    });
  }

  public void setProgress(int progress) {
    // Scales the value to 80 percent using integer division: 50 gives 4000/100 = 40, and 7 gives
    // 560/100 = 5.
    view.setSideMenuWidth(progress * 80/100);

  }

  /**
   * Reads the rating counter that showRatePrompt tests and incrementRateNextTime advances.
   */
  public final int getRateNextTime() {
    return repository.getInt("sf_rate_nextTime");
  }

  public void checkVersion(String url, String version) {

    Log.d("-------------",version);

    if (ValidationUtils.isEmpty(view)) return;
    repository.getVersionData(url, new ApiService.Callback<MVersionData>() {
      @Override
      public void onSuccess(MVersionData data) {
        if (ValidationUtils.isEmpty(view)) return;
        if (!ValidationUtils.isEmpty(data)) {
          // Any difference from the server's version, ignoring case, offers an update; the server
          // decides whether it can be skipped. "2.1" against "2.1" counts as current.
          if (!version.equalsIgnoreCase(data.getVersion())) {
            view.showOptionalUpdate(data.isSkippable());
          }else {
            view.onVersionUpToDate();
          }
        }else {
          // Missing version data is treated as up to date.
          view.onVersionUpToDate();
        }
      }



      @Override
      public void onFailure(MError e) {
        if( view != null){
          view.showToast(e.getMessage());
          // A failed check tells the view an update is required, the same as a network failure
          // does.
          view.onUpdateRequired();
        }

      }



      @Override
      public void onNetworkFailure(int resId) {
        if( view != null){
          view.showToast(view.getContext().getString(resId));
          view.onUpdateRequired();
        }
      }
    });


  }

  public void showRatePrompt() {
    // Prompts when the counter is a multiple of six, for example at 0, 6 or 12 but not at 7; home
    // content is shown either way.
    if (getRateNextTime() % 6 == 0) {
      view.showRatePrompt();
    }
    view.showHomeContent();
  }

  public void logOut() {
    // Logout runs only once, because the stored flag makes every later call return early.
    if (repository.getBoolean("sharedPreference_logOut")) {
      return;
    }

    repository.putBoolean("sharedPreference_logOut", true);
    view.onUpdateRequired();
  }

  public void showRateIfNeeded() {
    // Offers the rating dialog unless the stored never-rate flag is set.
    if(!repository.getBoolean("sf_rate_never")){
      view.showRateDialog();
    }


  }

  public void registerDevice(String url, String consumerId, String udid, String token) {
    Map<String, String> params = new HashMap<>();
    params.put("consumerId", consumerId);
    params.put("DeviceCode", udid);
    params.put("DeviceToken", token);
    // The device type is sent as the string form of the Android constant.
    params.put("DeviceType", String.valueOf(RestConstants.DEVICE_ANDROID));
    repository.registerDevice(url, params, new ApiService.Callback<String>() {
      @Override
      public void onSuccess(String data) {


      }

      @Override
      public void onFailure(MError error) {
          if( view != null) {
            view.showToast(error.getMessage());
          }
      }

      @Override
      public void onNetworkFailure(int resId) {
        if( view != null) {
          view.showToast(view.getContext().getString(resId));
        }
      }
    });


  }

  public void incrementRateNextTime() {
    // Reads and then writes the counter, so 5 becomes 6 and the next showRatePrompt call prompts.
    repository.putInt("sf_rate_nextTime", getRateNextTime() + 1);
  }
}
