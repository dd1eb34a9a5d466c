/*
 * One expandable vehicle card in a RecyclerView that serves both as the presenter's view and as
 * the load listener registered with the card actions. Load callbacks only store lists or flags in
 * the shared presenter, and bindVehicle later turns them into progress, failure or options for
 * each dropdown. Touches remember the touched field, focus loss writes field text into the
 * vehicle, and a make choice filters the models. The save button starts the presenter's validation
 * chain, and each success callback here runs the next check until the license passes and the five
 * field values go to saveVehicle.
 */
package app.vehicle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemListAdapter;
import app.helpers.DialogHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.materialviews.MaterialEditText;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.MaterialBetterSpinner;

@SuppressWarnings("all")
public class VehicleViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener,
    View.OnTouchListener,
    View.OnFocusChangeListener,
    VehicleEditView,
    VehicleLoadListener,
    AdapterView.OnItemClickListener {

  public final RelativeLayout rootLayout;
  public final LinearLayout infoLayout;
  public final VehicleCardActions actions;
  public final VehiclePresenter2 presenter;

  public final ImageView defaultCardImage, modelFailImage, makeFailImage, colorFailImage;
  public final Button deleteButton;
  public final MaterialBetterSpinner colorSpinner, makeSpinner, modelSpinner;
  public final ProgressBar colorProgress, makeProgress, modelProgress;
  public final MaterialEditText licenseField, yearField;
  public Context context;
  public final TextView vehicleNameText;

  /**
   * Wiring order matters: attachView registers this card for load callbacks, and the view stub
   * must be inflated before the info layout and its fields can be found. getContext must also run
   * before the first use of this.context, which later helper calls read directly.
   */
  public VehicleViewHolder(final View itemView,
                    final VehiclePresenter2 presenter,
                    final VehicleCardActions actions) {

    super(itemView);

    this.actions = actions;
    this.actions.attachView(this);
    this.presenter = presenter;

    // The stub is given the add/edit layout and inflated, and the info block starts hidden until
    // setExpanded shows it.
    ViewStub infoLayoutStub = ((ViewStub) UiHelper.findViewIn(itemView, R.id.rfve_viewStud));
    infoLayoutStub.setLayoutResource(R.layout.fragment_vechiles_add_edit);
    infoLayoutStub.inflate();
    infoLayout = (LinearLayout) UiHelper.findViewIn(itemView, R.id.raev_lay_info);
    UiHelper.hideParent(infoLayout.getParent());

    defaultCardImage = (ImageView) UiHelper.findViewIn(itemView, R.id.rfeve_img_defaultCard);

    deleteButton = ((Button) UiHelper.findViewIn(itemView, R.id.rfve_bt_delete));
    deleteButton.setOnClickListener(this);

    rootLayout = ((RelativeLayout) UiHelper.findViewIn(itemView, R.id.rfve_root));
    rootLayout.setOnClickListener(this);

    // The make, color and model rows reuse the same inner ids for the retry icon and the progress
    // bar, so each lookup is scoped to its row; onClick later tells the rows apart by the row's
    // own id.
    final RelativeLayout makeLay = ((RelativeLayout) UiHelper.findViewIn(itemView, R.id.raev_lay_make));
    makeFailImage = ((ImageView) UiHelper.findViewIn(makeLay, R.id.crs_img_failRefresh));
    makeFailImage.setOnClickListener(this);
    makeProgress = UiHelper.findViewIn(makeLay, R.id.crs_pb_progress);

    final RelativeLayout colorLay = ((RelativeLayout) UiHelper.findViewIn(itemView, R.id.raev_lay_color));
    colorFailImage = ((ImageView) UiHelper.findViewIn(colorLay, R.id.crs_img_failRefresh));
    colorFailImage.setOnClickListener(this);
    colorProgress = UiHelper.findViewIn(colorLay, R.id.crs_pb_progress);

    final RelativeLayout modelLay = ((RelativeLayout) UiHelper.findViewIn(itemView, R.id.raev_lay_model));
    modelFailImage = ((ImageView) UiHelper.findViewIn(modelLay, R.id.crs_img_failRefresh));
    modelFailImage.setOnClickListener(this);
    modelProgress = UiHelper.findViewIn(modelLay, R.id.crs_pb_progress);

    // The save and edit buttons are forced visible in this card's button bar.
    UiHelper.showGroup(((ButtonBarLayout) UiHelper.findViewIn(itemView, R.id.raev_lay_btContainer)));
    Button saveButton = UiHelper.findViewIn(itemView, R.id.raev_bt_saveCard);
    UiHelper.showView(saveButton);
    saveButton.setOnClickListener(this);

    Button editButton = UiHelper.findViewIn(itemView, R.id.raev_bt_editCard);
    UiHelper.showView(editButton);
    editButton.setOnClickListener(this);

    vehicleNameText = UiHelper.findViewIn(itemView, R.id.rfve_tv_vechileName);

    yearField = UiHelper.findViewIn(itemView, R.id.raev_tl_year);
    makeSpinner = UiHelper.findViewIn(itemView, R.id.raev_tl_make);
    modelSpinner = UiHelper.findViewIn(itemView, R.id.raev_tl_model);
    colorSpinner = UiHelper.findViewIn(itemView, R.id.raev_tl_color);
    licenseField = UiHelper.findViewIn(itemView, R.id.raev_tl_licence);

    // Every field reports touches, which remember the focused field, and focus changes, which
    // write its value back.
    yearField.setOnTouchListener(this);
    yearField.setOnFocusChangeListener(this);

    makeSpinner.setOnTouchListener(this);
    makeSpinner.setOnFocusChangeListener(this);

    modelSpinner.setOnTouchListener(this);
    modelSpinner.setOnFocusChangeListener(this);

    colorSpinner.setOnTouchListener(this);
    colorSpinner.setOnFocusChangeListener(this);

    licenseField.setOnTouchListener(this);
    licenseField.setOnFocusChangeListener(this);

    // Horizontal padding is five percent of the width on each side; the left side also adds half
    // the width difference of the two drawables, so padding 40 and a difference of 24 give left
    // 52.
    final int padding = UiHelper.getFivePercentWidth(getContext());

    // raw drawable resource ids
    final int thumbWidth =
        UiHelper.getDrawable(this.context, 2131230949).getIntrinsicWidth() -
            UiHelper.getDrawable(this.context, 2131230951).getIntrinsicWidth();

    final int left = padding + thumbWidth / 2;

    final int topBottom = UiHelper.getDimensionPixels(this.context, R.dimen.ec_padding_topBottom);

    rootLayout.setPadding(left, topBottom, padding, topBottom);

    // The info block sits a fixed margin below the header and takes the same left and right
    // padding as the root.
    RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) infoLayout.getLayoutParams());
    params.setMargins(0, UiHelper.getDimensionPixels(this.context, R.dimen.ec_margin_vhehicle_info), 0, 0);

    infoLayout.setLayoutParams(params);
    infoLayout.setPadding(left, 0, padding, 0);
  }

  /**
   * Passes the validation code to DialogHelper for text fields, while spinners only get a generic
   * invalid-field error that carries no code.
   */
  private void showFieldError(MaterialEditText field, int errorCode) {
    DialogHelper.setFieldError(this.context, field, errorCode);
  }

  private void showSpinnerError(MaterialBetterSpinner spinner) {
    DialogHelper.setInvalidFieldError(this.context, spinner);
  }

  @Override
  public void setMake(String make) {
    UiHelper.setEditText(makeSpinner, make);
  }

  @Override
  public void setYear(String year) {
    UiHelper.setEditText(yearField, year);
  }

  @Override
  public void setColor(String value) {
    UiHelper.setEditText(colorSpinner, value);
  }

  /**
   * A passing color moves the chain on to the license check; any other code marks the color
   * spinner.
   */
  @Override
  public void onColorValidation(int statusCode) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == statusCode) {
      this.presenter.validateLicense(UiHelper.getEditTextString(this.licenseField));
    } else {
      showSpinnerError(this.colorSpinner);
    }
  }

  /**
   * Fills any of the three spinners with an ItemListAdapter of the items and routes selections to
   * onItemClick, which only acts on makes.
   */
  public final void setSpinnerItems(MaterialBetterSpinner colorSpinner,
                               List<? extends CommonSpinnerItem> colors) {
    colorSpinner.setAdapter(new ItemListAdapter<>(this.context, R.layout.row_mainactivity_sidemenu, colors));
    colorSpinner.setOnItemClickListener(this);
  }

  /**
   * When expanded, the info block shows and the delete button hides, and the reverse happens on
   * collapse; the background color switches with it.
   */
  @Override
  public void setExpanded(boolean expand) {

    UiHelper.setViewVisibility(((View) infoLayout.getParent()), expand);
    UiHelper.setViewVisibility(deleteButton, !expand);
    final int colorId = expand ? R.color.ecr_bg_root_expand : R.color.ecr_bg_root;
    rootLayout.setBackgroundColor(
        UiHelper.getColor(
            UiHelper.getActivityFromView(itemView), colorId));

    // The collapsed icon is the plain drawable; expanding swaps in the same drawable rotated 90
    // degrees and tinted, and also passes this card to the presenter's onViewActive.
    Drawable image = UiHelper.getDrawable(this.context, 2131230951);

    if (expand) {

      image = UiHelper.tintDrawable(this.context,
          UiHelper.getRotatedDrawable(this.context, 2131230951, 90f),
          R.color.rcdh_expand);

      this.presenter.onViewActive(this);
    }

    defaultCardImage.setImageDrawable(image);
  }

  /**
   * Like every load callback here, this only updates the shared presenter; nothing is redrawn
   * until a card is bound again.
   */
  @Override
  public void onMakesLoaded(List<MVMaker> makes) {
    this.presenter.setMakes(makes);
  }

  /**
   * Hides the wrapper around the progress bar, then fills the spinner.
   */
  @Override
  public void showColorOptions(List<MVColor> colors) {
    UiHelper.hideParent(colorProgress.getParent());
    setSpinnerItems(colorSpinner, colors);
  }

  /**
   * Swaps the progress bar for the retry icon; clicking the icon clears the flag and asks for a
   * reload.
   */
  @Override
  public void showMakeFailure() {
    UiHelper.hideView(makeProgress);
    UiHelper.showView(makeFailImage);
  }

  @Override
  public void onModelsLoading() {
    this.presenter.setModelsLoading(true);
  }

  /**
   * Only hides the model progress wrapper; the options arrive through selectMake.
   */
  @Override
  public void showModelSpinner() {
    UiHelper.hideParent(modelProgress.getParent());
  }

  @Override
  public void onColorsLoading() {
    this.presenter.setColorsLoading(true);
  }

  @Override
  public void showColorProgress() {
    UiHelper.showView(colorProgress);
  }

  /**
   * Clears the chosen model and sets a formatted hint built with "Model".
   */
  @Override
  public void showNoModelFound() {
    this.modelSpinner.setText("");
    this.modelSpinner.setHint(UiHelper.formatString(this.context, R.string.cs_no_found, "Model"));
  }

  @Override
  public void onColorsLoaded(List<MVColor> colors) {
    this.presenter.setColors(colors);
  }

  @Override
  public void showModelFailure() {
    UiHelper.hideView(modelProgress);
    UiHelper.showView(modelFailImage);
  }

  @Override
  public void setVehicleName(String vehicleNameText) {
    this.vehicleNameText.setText(vehicleNameText);
  }

  @Override
  public void onModelValidation(int statusCode) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == statusCode) {
      this.presenter.validateColor(UiHelper.getEditTextString(this.colorSpinner));
    } else {
      showSpinnerError(this.modelSpinner);
    }
  }

  @Override
  public void setLicensePlate(String licensePlate) {
    UiHelper.setEditText(this.licenseField, licensePlate);
  }

  /**
   * The old adapter is dropped before the make's models are attached.
   */
  @Override
  public void showModelOptions(List<MVModel> models) {
    this.modelSpinner.setAdapter(null);
    setSpinnerItems(this.modelSpinner, models);
  }

  /**
   * Year is the first link of the save chain: success moves on to the make check, while a failure
   * shows the code's error on the year field and stops the chain.
   */
  @Override
  public void onYearValidation(int statusCode) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == statusCode) {
      this.presenter.validateMake(UiHelper.getEditTextString(this.makeSpinner));
    } else {
      showFieldError(this.yearField, statusCode);
    }
  }

  @Override
  public void showModelProgress() {
    UiHelper.showView(modelProgress);
  }

  /**
   * Resolves the hosting activity from itemView once and caches it in context for later calls.
   */
  @Override
  public Context getContext() {
    if (ValidationUtils.isNull(this.context)) {
      this.context = UiHelper.getActivityFromView(this.itemView);
    }
    return this.context;
  }

  /**
   * Last link of the chain: all checks have passed, so the current field texts, not the vehicle's
   * stored values, are sent together with the card's adapter position.
   */
  @Override
  public void onLicenseValidation(int statusCode) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == statusCode) {
      Map<String, String> fields = new HashMap<>();
      fields.put("Year", UiHelper.getEditTextString(this.yearField));
      fields.put("Color", UiHelper.getEditTextString(this.colorSpinner));
      fields.put("LicensePlate", UiHelper.getEditTextString(this.licenseField));
      fields.put("Make", UiHelper.getEditTextString(this.makeSpinner));
      fields.put("Model", UiHelper.getEditTextString(this.modelSpinner));
      this.actions.saveVehicle(getAdapterPosition(), fields);
    } else {
      showFieldError(this.licenseField, statusCode);
    }
  }

  @Override
  public void onModelsLoaded(List<MVModel> models) {
    this.presenter.setModels(models);
  }

  /**
   * viewId comes from focusVehicleField, so it must name a view inside the info layout.
   */
  @Override
  public void focusField(int viewId) {
    final View view = UiHelper.findViewIn(infoLayout, viewId);
    view.requestFocus();
    view.setFocusable(true);
  }

  @Override
  public void onMakesLoading() {
    this.presenter.setMakesLoading(true);
  }

  /**
   * Make success moves on to the model check; otherwise the make spinner is marked.
   */
  @Override
  public void onMakeValidation(int statusCode) {
    if (NumericEnums.ValidationError.VALIDATION_SUCCESS == statusCode) {
      this.presenter.validateModel(UiHelper.getEditTextString(this.modelSpinner));
    } else {
      showSpinnerError(this.makeSpinner);
    }
  }

  /**
   * Routes clicks by view id; delete and edit share one action, and the three retry icons share
   * one id.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rfve_root: {

        this.actions.onCardClicked(getAdapterPosition());

        break;
      }

      case R.id.raev_bt_saveCard: {

        // Saving hides the keyboard and then starts the chain at the year check; nothing is saved
        // unless every link succeeds.
        UiHelper.hideKeyboard(this.context);

        this.presenter.validateYear(UiHelper.getEditTextString(this.yearField));
        break;
      }

      case R.id.rfve_bt_delete:
      case R.id.raev_bt_editCard: {

        this.actions.onCardActionClicked(getAdapterPosition());

        break;
      }

      // The icon's grandparent is the row layout, whose id picks the list to retry; each flag is
      // cleared before the retry so the next bind stops showing failure.
      case R.id.crs_img_failRefresh: {

        final ViewParent relativeLayout = view.getParent().getParent();
        RelativeLayout group = (RelativeLayout) relativeLayout;

        switch (group.getId()) {
          case R.id.raev_lay_make: {
            this.presenter.setMakesLoading(false);
            this.actions.retryMakes();
            break;
          }

          case R.id.raev_lay_model: {
            this.presenter.setModelsLoading(false);
            this.actions.retryModels();
            break;
          }

          case R.id.raev_lay_color: {
            this.presenter.setColorsLoading(false);
            this.actions.retryColors();
            break;
          }
        }
        break;
      }
    }
  }

  /**
   * Each field passes its current text on every focus change, and the presenter stores it only on
   * focus loss; spinners are read with getSpinnerValue and text fields with getEditTextValue.
   */
  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    switch (view.getId()) {
      case R.id.raev_tl_color: {
        this.presenter.updateColor(hasFocus, getAdapterPosition(), UiHelper.getSpinnerValue(this.colorSpinner));
        break;
      }

      case R.id.raev_tl_licence: {
        this.presenter.updateLicense(hasFocus, getAdapterPosition(), UiHelper.getEditTextValue(this.licenseField));
        break;
      }

      case R.id.raev_tl_make: {
        this.presenter.updateMake(hasFocus, getAdapterPosition(), UiHelper.getSpinnerValue(this.makeSpinner));
        break;
      }

      case R.id.raev_tl_model: {
        this.presenter.updateModel(hasFocus, getAdapterPosition(), UiHelper.getSpinnerValue(this.modelSpinner));
        break;
      }

      case R.id.raev_tl_year: {
        this.presenter.updateYear(hasFocus, getAdapterPosition(), UiHelper.getEditTextValue(this.yearField));
        break;
      }
    }
  }

  /**
   * Only a make selection changes state: it sets the vehicle's make id, clears its model and shows
   * that make's models, which requires the models to be loaded. Color and model picks fall
   * through.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    final CommonSpinnerItem _item = (CommonSpinnerItem) adapterView.getItemAtPosition(position);

    if (_item instanceof MVMaker) {
      final MVMaker maker = ((MVMaker) _item);
      this.presenter.selectMake(maker.getId(), getAdapterPosition(), false, true);
    }
  }

  /**
   * When the finger lifts, the touched field's id is remembered for rebinding, but touching the
   * model field records the license field instead. Returning false leaves the event to the view's
   * own handling.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {

    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      switch (view.getId()) {

        case R.id.raev_tl_licence:
        case R.id.raev_tl_year:
        case R.id.raev_tl_make:
        case R.id.raev_tl_color: {
          this.presenter.focusVehicleField(view.getId(), getAdapterPosition());
          break;
        }

        case R.id.raev_tl_model: {
          this.presenter.focusVehicleField(R.id.raev_tl_licence, getAdapterPosition());
          break;
        }
      }
    }

    return false;
  }

  @Override
  public void showMakeOptions(List<MVMaker> makes) {
    UiHelper.hideParent(makeProgress.getParent());
    setSpinnerItems(makeSpinner, makes);
  }

  /**
   * Shows only the bar; a wrapper hidden earlier by showMakeOptions is not shown again here.
   */
  @Override
  public void showMakeProgress() {
    UiHelper.showView(makeProgress);
  }

  /**
   * Color counterpart of showMakeFailure, cleared again by the color retry click.
   */
  @Override
  public void showColorFailure() {
    UiHelper.hideView(colorProgress);
    UiHelper.showView(colorFailImage);
  }

  @Override
  public void setModel(String value) {
    UiHelper.setEditText(this.modelSpinner, value);
  }

  @Override
  public void setProgressBar(boolean isShow) {
    // A card has no progress bar of its own; each spinner row shows its own progress.
  }

  /**
   * Toasts through the context resolved lazily by getContext.
   */
  @Override
  public void showToast(String message) {
    UiHelper.showToast(getContext(), message);
  }
}
