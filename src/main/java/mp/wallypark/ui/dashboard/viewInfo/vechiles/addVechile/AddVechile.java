/*
 * Builds a screen for adding a vehicle: it inflates the shared add/edit form into a stub, wires
 * the toolbar and the make, model and color dropdowns, and creates a VehiclePresenter that calls
 * back through the VehicleView methods. When the view is created, three list loads start; each
 * list's callbacks either fill its spinner through a shared adapter, show a "none found" hint, or
 * switch the row to a retry icon whose tap reloads it. Saving runs a chain of presenter
 * validations in which each status callback starts the next check with another field's text, and
 * only the final success builds the field map and asks the presenter to save. After a save the
 * fragment pops itself, or itself and the edit screen, depending on whether it was opened with
 * arguments.
 */
package mp.wallypark.ui.dashboard.viewInfo.vechiles.addVechile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.customview.MaterialBetterSpinner;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.editVechile.EditVechile;

import adapter.ItemListAdapter;

import ui.vehicle.VehiclePresenter;
import ui.vehicle.VehicleView;

/**
 * Acts as the view for VehiclePresenter, as the click handler for the toolbar, cancel and retry
 * views, and as the item listener for all three spinners.
 */
public class AddVechile extends Fragment implements VehicleView, View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Set in onAttach and returned by getContext; every helper call and the token lookup depend on
   * it, so it is null before attachment.
   */
  public Context context;
  /**
   * Assigned only when the host activity implements RemoveFragmentStack; otherwise it stays null,
   * and cancel, back and save completion have nothing to pop.
   */
  public RemoveFragmentStack fragmentStack;
  public MaterialEditText yearField;
  public MaterialEditText licenseField;
  public MaterialBetterSpinner makeSpinner;
  public MaterialBetterSpinner modelSpinner;
  public MaterialBetterSpinner colorSpinner;
  /**
   * Created in onViewCreated; onDestroyView calls into it, so it assumes the view was created
   * first.
   */
  public VehiclePresenter presenter;
  public ProgressBar makeProgress;
  public ProgressBar modelProgress;
  public ProgressBar colorProgress;
  public ImageView colorRefresh;
  public ImageView makeRefresh;
  public ImageView modelRefresh;
  /**
   * True by default, so saving pops through EditVechile; onViewCreated sets it false when
   * arguments are present, and onConsumerSaved reads it.
   */
  public boolean returnToEdit = true;

  /**
   * The value handed to each presenter load call is the user name stored on the AppGlobal
   * application object.
   */
  private String getToken() {
    return ((AppGlobal) context.getApplicationContext()).getUserName();
  }

  /**
   * Each list gets a new ItemListAdapter with the side-menu row layout, and this fragment becomes
   * the item listener, so a selection in any spinner reaches onItemClick.
   */
  private void populateSpinner(MaterialBetterSpinner spinner, List<? extends CommonSpinnerItem> list) {
    ItemListAdapter<? extends CommonSpinnerItem> adapter = new ItemListAdapter<>(context, R.layout.row_mainactivity_sidemenu, list);
    spinner.setAdapter(adapter);
    spinner.setOnItemClickListener(this);
  }

  private void showFieldError(MaterialEditText fieldId, int status) {
    DialogHelper.setFieldError(context, fieldId, status);
  }

  @Override
  public void showNoMakes() {
    showNoResultsHint("Make", makeSpinner);
  }

  @Override
  public void onDestroyView() {
    // clean up or alert presenter
    presenter.onViewInActive();
    super.onDestroyView();
  }

  @Override
  public void showPlateStatus(int status) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
      presenter.validateChassis(UiHelper.getEditTextString(licenseField));
    } else {
      showSpinnerError(colorSpinner, status);
    }
  }

  @Override
  public void showModelsError() {
    setModelLoading(false);
  }

  @Override
  public void showColors(final ArrayList<MVColor> list) {
    populateSpinner(colorSpinner, list);
  }

  @Override
  public void showColorsError() {
    setColorLoading(false);
  }

  @Override
  public void setModelsLoading(final boolean loading) {
    int hintId;
    if (loading) {
      UiHelper.showView(modelProgress);
      hintId = R.string.cs_please_wait;
    } else {
      UiHelper.hideParent(modelProgress.getParent());
      hintId = R.string.ve_model;
    }
    modelSpinner.setHint(hintId);
  }

  /**
   * Asks the presenter for the color list; results come back through showColors, showNoColors or
   * showColorsError.
   */
  public final void loadColors() {
    presenter.loadColors(this.getToken());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Opened with arguments (from the vehicle list), saving pops only this fragment; opened from
    // EditVechile (no arguments), it pops EditVechile too, back to the list.
    if (ValidationUtils.isNotNull(getArguments())) {
      returnToEdit = false;
    }
    // The form layout is inflated into the stub at runtime, so every field lookup below must come
    // after inflate().
    ViewStub vs = UiHelper.findViewIn(view, R.id.fve_vs);
    vs.setLayoutResource(R.layout.fragment_vechiles_add_edit);
    vs.inflate();

    TextView titleTextView = UiHelper.findViewIn(view, R.id.hb_tv_title);
    titleTextView.setText(R.string.ve_add);
    ButtonBarLayout btContainer = UiHelper.findViewIn(view, R.id.raev_lay_btContainer);
    UiHelper.showGroup(btContainer);

    // The container's right button is repurposed as Cancel and is handled in onClick like the back
    // arrow.
    Button rightButton = UiHelper.findViewIn(view, R.id.raev_bt_editCard);
    rightButton.setOnClickListener(this);
    rightButton.setText(R.string.ve_cancel);
    yearField = UiHelper.findViewIn(view, R.id.raev_tl_year);
    makeSpinner = UiHelper.findViewIn(view, R.id.raev_tl_make);
    modelSpinner = UiHelper.findViewIn(view, R.id.raev_tl_model);
    colorSpinner = UiHelper.findViewIn(view, R.id.raev_tl_color);
    licenseField = UiHelper.findViewIn(view, R.id.raev_tl_licence);
    //Progress bar init
    RelativeLayout makeParent = UiHelper.findViewIn(view, R.id.raev_lay_make);
    // Each of the three rows holds its own progress bar and retry icon under the same ids, so they
    // are looked up inside that row's layout rather than the whole view.
    makeProgress = UiHelper.findViewIn(makeParent, R.id.crs_pb_progress);
    makeRefresh = UiHelper.findViewIn(makeParent, R.id.crs_img_failRefresh);
    makeRefresh.setOnClickListener(this);
    RelativeLayout colorParent = UiHelper.findViewIn(view, R.id.raev_lay_color);
    colorProgress = UiHelper.findViewIn(colorParent, R.id.crs_pb_progress);
    colorRefresh = UiHelper.findViewIn(colorParent, R.id.crs_img_failRefresh);
    colorRefresh.setOnClickListener(this);
    RelativeLayout modelParent = UiHelper.findViewIn(view, R.id.raev_lay_model);
    modelProgress = UiHelper.findViewIn(modelParent, R.id.crs_pb_progress);
    modelRefresh = UiHelper.findViewIn(modelParent, R.id.crs_img_failRefresh);
    modelRefresh.setOnClickListener(this);
    //Toolbar elements
    int fivePercent = UiHelper.getFivePercentWidth(getContext());
    ImageView backView = UiHelper.findViewIn(view, R.id.hb_img_back);
    backView.setPadding(fivePercent, 0, 0, 0);
    backView.setOnClickListener(this);
    TextView actionView = UiHelper.findViewIn(view, R.id.hb_tv_action);
    actionView.setText(R.string.ve_save);
    actionView.setOnClickListener(this);
    UiHelper.showView(actionView);
    // Set margins or UI items
    actionView.setPadding(0, 0, fivePercent, 0);
    // A drawable fetched by numeric resource id; only its intrinsic width is used below.
    Drawable d = UiHelper.getDrawable(context, 2131230949);

    // Info padding: toolbar padding plus the drawable's width, with the left margin added on the left side
    int drawableWidth = d.getIntrinsicWidth();
    int rightPadding = fivePercent + drawableWidth;

    int marginLeft = UiHelper.getDimensionPixels(context, R.dimen.tb_margin_left);
    // For example, with fivePercent at 54, a 24 px drawable and a 16 px margin, the right padding
    // is 78 and the left padding is 94.
    int leftPadding = marginLeft + rightPadding;
    LinearLayout infoLayout = UiHelper.findViewIn(view, R.id.raev_lay_info);
    infoLayout.setPadding(leftPadding, 0, rightPadding, 0);

    RemoteDataSource remoteDataSource = RemoteDataSource.getInstance();
    PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
    // The repository is built from the shared remote source and preference store, then passed to
    // the presenter together with this view.
    DataRepository repository = DataRepository.getInstance(remoteDataSource, preferenceStore);
    presenter = new VehiclePresenter(this, repository);
    //Call APIs
    loadMakes();
    loadColors();
    loadModels();
  }

  /**
   * Calls the presenter's loadMakes; onClick uses it to retry the make row.
   */
  public final void loadModels() {
    presenter.loadMakes(this.getToken());
  }

  @Override
  public void showNoModelsForMake() {
    // Clears any chosen model so that a model from a previous make does not stay selected, then
    // shows the "none found" hint formatted with "Model".
    String message = UiHelper.formatString(context, R.string.cs_no_found, "Model");
    modelSpinner.setText("");
    modelSpinner.setHint(message);
  }

  @Override
  public void showMakes(final ArrayList<MVMaker> list) {
    populateSpinner(makeSpinner, list);
  }

  /**
   * Calls the presenter's loadModels; onClick uses it to retry the model row.
   */
  public final void loadMakes() {
    presenter.loadModels(this.getToken());
  }

  @Override
  public void showModels(final ArrayList<MVModel> list) {
    populateSpinner(modelSpinner, list);
  }

  /**
   * Formats the cs_no_found string with the given word, such as "Make" or "Color", and shows the
   * result as the spinner hint.
   */
  public final void showNoResultsHint(String errorString, MaterialBetterSpinner spinner) {
    String message = UiHelper.formatString(context, R.string.cs_no_found, errorString);
    spinner.setHint(message);
  }

  public final void showSpinnerError(MaterialBetterSpinner textView, int status) {
    DialogHelper.setInvalidFieldError(context, textView);
  }

  @Override
  public void showMakesError() {
    setMakeLoading(false);
  }

  /**
   * Retry-path state for the color row: loading hides the retry icon and shows progress; not
   * loading shows the retry icon and the error_retry hint, inviting a tap.
   */
  public final void setColorLoading(boolean loading) {
    int hintId;
    if (loading) {
      UiHelper.hideView(colorRefresh);
      UiHelper.showView(colorProgress);
      hintId = R.string.cs_please_wait;
    } else {
      UiHelper.showView(colorRefresh);
      UiHelper.hideView(colorProgress);
      hintId = R.string.error_retry;
    }
    colorSpinner.setHint(hintId);
  }

  @Override
  public void showEngineStatus(int status) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
      presenter.validatePlate(UiHelper.getEditTextString(colorSpinner));
    } else {
      showSpinnerError(modelSpinner, status);
    }
  }

  @Override
  public void setMakesLoading(final boolean loading) {
    int hintId;
    if (loading) {
      UiHelper.showView(makeProgress);
      hintId = R.string.cs_please_wait;
    } else {
      UiHelper.hideParent(makeProgress.getParent());
      hintId = R.string.ve_make;
    }
    makeSpinner.setHint(hintId);
  }

  /**
   * Same retry-path toggle as setColorLoading, applied to the make row's icon, progress bar and
   * hint.
   */
  public final void setMakeLoading(boolean loading) {
    int hintId;
    if (loading) {
      UiHelper.hideView(makeRefresh);
      UiHelper.showView(makeProgress);
      hintId = R.string.cs_please_wait;
    } else {
      UiHelper.showView(makeRefresh);
      UiHelper.hideView(makeProgress);
      hintId = R.string.error_retry;
    }
    makeSpinner.setHint(hintId);
  }

  public final void setModelLoading(boolean loading) {
    int hintId;
    if (loading) {
      UiHelper.hideView(modelRefresh);
      UiHelper.showView(modelProgress);
      hintId = R.string.cs_please_wait;
    } else {
      UiHelper.showView(modelRefresh);
      UiHelper.hideView(modelProgress);
      hintId = R.string.error_retry;
    }
    modelSpinner.setHint(hintId);
  }

  @Override
  public void showNoColors() {
    showNoResultsHint("Color", colorSpinner);
  }

  @Override
  public void setColorsLoading(final boolean loading) {
    int hintId;
    if (loading) {
      UiHelper.showView(colorProgress);
      hintId = R.string.cs_please_wait;
    } else {
      UiHelper.hideParent(colorProgress.getParent());
      hintId = R.string.ve_color;
    }
    colorSpinner.setHint(hintId);
  }

  @Override
  public void showYearStatus(int status) {
    if (status == NumericEnums.ValidationError.VALIDATION_SUCCESS) {
      presenter.validateVin(UiHelper.getEditTextString(makeSpinner));
    } else {
      showFieldError(yearField, status);
    }
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public void showChassisStatus(int chassisStatus) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == chassisStatus) {
      Map<String, String> dataMap = new HashMap<>();
      dataMap.put("Year", UiHelper.getEditTextString(yearField));
      dataMap.put("Color", UiHelper.getEditTextString(colorSpinner));
      dataMap.put("LicensePlate", UiHelper.getEditTextString(licenseField));
      dataMap.put("Make", UiHelper.getEditTextString(makeSpinner));
      dataMap.put("Model", UiHelper.getEditTextString(modelSpinner));
      AppGlobal app = (AppGlobal) context.getApplicationContext();
      presenter.saveConsumer(null, app.getDeviceToken(), app.getUserName(), dataMap);
    } else {
      showFieldError(licenseField, chassisStatus);
    }
  }

  @Override
  public void onConsumerSaved() {
    showToast(UiHelper.getStringRes(this, R.string.ve_add_api_success));
    if (returnToEdit) {
      fragmentStack.removeFragmentFromStack(EditVechile.class);
    } else {
      fragmentStack.removeFragmentFromStack();
    }
  }

  @Override
  public void showVinStatus(int vinStatus) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == vinStatus) {
      presenter.validateEngine(UiHelper.getEditTextString(modelSpinner));
    } else {
      showSpinnerError(makeSpinner, vinStatus);
    }
  }

  @Override
  public void onClick(View view) {
    // The keyboard is hidden before any action so it does not stay open over the next screen or
    // the retry state.
    UiHelper.hideKeyboard(context);
    switch (view.getId()) {
      case R.id.hb_img_back:
      case R.id.raev_bt_editCard:
        fragmentStack.removeFragmentFromStack();
        break;
      case R.id.crs_img_failRefresh:
        // All three retry icons share one id, so the icon's grandparent row layout decides which
        // list to reload. For example, tapping the color icon resolves to raev_lay_color, shows
        // progress and calls loadColors.
        RelativeLayout parent = (RelativeLayout) view.getParent().getParent();
        switch (parent.getId()) {
          case R.id.raev_lay_color:
            setColorLoading(true);
            loadColors();
            break;
          case R.id.raev_lay_model:
            setModelLoading(true);
            loadMakes();
            break;
          case R.id.raev_lay_make:
            setMakeLoading(true);
            loadModels();
            break;
        }
        break;
      case R.id.hb_tv_action:
        // Save starts the validation chain with the year text; nothing is saved until
        // showChassisStatus sees success.
        presenter.validateYear(UiHelper.getEditTextString(yearField));
        break;
      default:
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only maker picks trigger work: models are filtered by the maker id, and picks of colors or
    // models fall through without effect.
    CommonSpinnerItem spinnerItem = (CommonSpinnerItem) parent.getItemAtPosition(position);
    if (spinnerItem instanceof MVMaker) {
      MVMaker mvMaker = (MVMaker) spinnerItem;
      presenter.filterModelsByMake(mvMaker.getId());
    }
  }

  @Override
  public void setProgressBar(boolean showBlockingLoader) {
    LoaderFragment fragment = new LoaderFragment();
    if (showBlockingLoader) {
      FragmentNavigator.addFragment(context, fragment);
    } else {
      FragmentNavigator.removeFragment(context, fragment);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    if (context instanceof RemoveFragmentStack) {
      fragmentStack = (RemoveFragmentStack) context;
    }
  }

  @Override
  public void showToast(String message) {
    UiHelper.showToast(context, message);
  }

  @Override
  public void resetModelList() {
    modelSpinner.setHint(R.string.ve_model);
  }

  @Override
  public void showModelList() {
    modelSpinner.setText("");
  }

  @Override
  public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle sis) {
    super.onCreateView(inflator, container, sis);
    return inflator.inflate(R.layout.fragment_add_vehicle_card, container, false);
  }

}
