/*
 * Shows a barcode inside an OrderDetail or OrderConfirmation parent fragment. requestBarCode hands
 * savedFragment and the user name to the presenter. Rendering waits until the root layout's first
 * global layout records its size. loadBarCode then starts a BarCodeTask, which encodes "FVSM" plus
 * bundleData with ZXing at that size off the main thread, then shows the bitmap or a retry state.
 * barCodeType, savedFragment, bundleData and savedFragData are shared by the view callbacks, the
 * task and the saved instance state.
 */
package mp.wallypark.ui.dashboard.barCodeGenerator;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.AnalyticsHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import exceptions.InvalidCodeTypeException;

import renderer.CodeRenderer;

import com.google.zxing.common.BitMatrix;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.home.create_reservation.orderConfirmation.OrderConfirmation;
import mp.wallypark.ui.dashboard.manageReservation.orderDetail.OrderDetail;

import presenter.BarCodeErrorListener;
import presenter.BarCodePresenter;
import presenter.BarCodeView;

/**
 * Fetches a code type through the presenter and renders the code at the size of the root layout.
 * It registers itself with the parent fragment on attach.
 */
public class BarCodeGenerator extends Fragment implements BarCodeView, BarCodeErrorListener,
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public TextView qrCodeMessage;
    public ImageView qrCodeImage;
    public RelativeLayout rootLayout;
    public ImageView failRefreshImage;
    public ProgressBar progressBar;
    public BarCodePresenter presenter;
    public TextView orderConfirmedText;
    /**
     * Zero until onGlobalLayout runs; it and viewWidth become the encode size.
     */
    public int viewHeight;
    public int viewWidth;
    /**
     * The id passed to presenter.fetchBarCode; it is saved only when no code type is known yet.
     */
    public int savedFragment;
    public Context context;
    /**
     * Appended to "FVSM" to form the encoded text.
     */
    public String bundleData;
    /**
     * parseBarCodeType rewrites this to the enum name, so after one run it holds values such as
     * "QR_CODE".
     */
    public String barCodeType;
    /**
     * True only once restoreFragmentAndRefresh has run; it picks the restore path and controls
     * whether orderConfirmedText is shown.
     */
    public boolean savedFragData = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // If we have a barCodeType value, let's save it.
        // Otherwise save the fragment id.
        if (!ValidationUtils.isEmpty(barCodeType))
            outState.putString("savedID", barCodeType);
        else
            outState.putInt("savedFrag", savedFragment);

        // The "savedID" and "savedFrag" keys are mutually exclusive; onViewCreated picks its
        // restore path by checking for "savedID".
        outState.putString("bunData", bundleData);
        outState.putBoolean("savedFragData", savedFragData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept because getContext is overridden to return this field.
        this.context = context;
        // Any host other than OrderDetail is cast to OrderConfirmation, so a third parent type
        // throws ClassCastException.
        if (getParentFragment() instanceof OrderDetail)
            ((OrderDetail) getParentFragment()).infoPresenter = this;
        else
            ((OrderConfirmation) getParentFragment()).reservationService = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        failRefreshImage = UiHelper.findViewIn(view, R.id.crs_img_failRefresh);
        failRefreshImage.setOnClickListener(this);

        progressBar = UiHelper.findViewIn(view, R.id.crs_pb_progress);

        qrCodeMessage = UiHelper.findViewIn(view, R.id.fb_tv_qrCodeMsg);

        qrCodeImage = UiHelper.findViewIn(view, R.id.fb_img_qrCode);

        rootLayout = UiHelper.findViewIn(view, R.id.fb_lay_root);
        // The listener removes itself on its first callback, so the size is captured only once per
        // view.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        orderConfirmedText = UiHelper.findViewIn(view, R.id.fb_tv_orderConfirmed);

        DataRepository dataRepository =
                DataRepository.getInstance(RemoteDataSource.getInstance(),
                        PreferenceStore.getInstance(context));
        // The presenter exists only from here on, so requestBarCode and the retry click rely on
        // onViewCreated having run.
        presenter = new BarCodePresenter(this, dataRepository);

        if (savedInstance != null) {
            bundleData = savedInstance.getString("bunData");
            savedFragData = savedInstance.getBoolean("savedFragData");

            if (savedInstance.containsKey("savedID")) {
                showCodeOrError(true);
                barCodeType = savedInstance.getString("savedID");
                // If the layout has not been measured yet, nothing renders here, and
                // onGlobalLayout calls generateIfSized later.
                generateIfSized();
            }

            else {

                // If the key is absent, getInt returns 0.
                savedFragment = savedInstance.getInt("savedFrag");
                if (savedFragData)
                    restoreFragmentAndRefresh(savedFragment, bundleData);
                else
                    restoreFragment(savedFragment, bundleData, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);

        return inflater.inflate(R.layout.fragment_barcode, container, false);
    }

    @Override
    public Context getContext() {
        // Returns the context captured in onAttach, or null before attach.
        return context;
    }

    @Override
    public void restoreFragmentAndRefresh(int savedFragment, String data) {
        // Set before restoring, so a later successful render also shows orderConfirmedText.
        savedFragData = true;
        this.restoreFragment(savedFragment, data, true);
    }

    @Override
    public void restoreFragment(int savedFragment, String data, boolean refresh) {
        // Stores the id and data first, so that requestBarCode and the task read the new values.
        this.savedFragment = savedFragment;
        bundleData = data;
        if (!refresh) {
            // hide the root layout until the barcode is requested
            UiHelper.hideGroup(rootLayout);
        } else {
            requestBarCode();
        }
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setProgressBar(boolean show) {
        // Toggles the progress bar's parent; showCodeOrError toggles the bar itself, so both must
        // allow it to show.
        if (show) {
            UiHelper.showParent(progressBar.getParent());
            UiHelper.showView(qrCodeMessage);
        } else {
            UiHelper.hideParent(progressBar.getParent());
            UiHelper.hideView(qrCodeMessage);
        }
    }

    @Override
    public void loadBarCode(String barCodeType) {
        this.barCodeType = barCodeType;

        // Each call starts a new task. With bundleData "123" it encodes "FVSM123", and with a null
        // bundleData it encodes "FVSMnull".
        BarCodeTask barCodeTask = new BarCodeTask();
        // Run the BarCodeTask
        barCodeTask.execute("FVSM" + bundleData);
    }

    @Override
    public void onGlobalLayout() {
        // Removed before reading the size so that later layout passes do not trigger another
        // render.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        viewHeight = rootLayout.getHeight();
        viewWidth = rootLayout.getWidth();
        generateIfSized();
    }

    // Generates the code only once the layout has a height and a code type is known
    public final void generateIfSized() {
        // Only the height is checked; the width is used as it stands.
        if (viewHeight > 0 && !ValidationUtils.isEmpty(barCodeType)) {
            loadBarCode(barCodeType);
        }
    }

    @Override
    public void showFailure() {
        showCodeOrError(false);
    }

    @Override
    public void onClick(View view) {
        // The retry icon switches back to the progress state and asks the presenter again.
        if (R.id.crs_img_failRefresh == view.getId()) {
            showCodeOrError(true);
            requestBarCode();
        }
    }

    /**
     * True hides the retry icon and shows progress with the bc_qr_code text; false shows the retry
     * icon with error_retry. The message is visible in both cases.
     */
    private void showCodeOrError(boolean hide) {
        int resource;
        if (hide) {
            UiHelper.hideView(failRefreshImage);
            UiHelper.showView(progressBar);
            resource = R.string.bc_qr_code;
        } else {
            UiHelper.showView(failRefreshImage);
            UiHelper.hideView(progressBar);
            resource = R.string.error_retry;
        }
        qrCodeMessage.setText(resource);
        UiHelper.showView(qrCodeMessage);
    }

    public final void requestBarCode() {
        // Assumes the application object is AppGlobal; any other application class makes this cast
        // throw.
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        presenter.fetchBarCode(savedFragment, appGlobal.getUserName());
    }

    /**
     * A non-static inner task, so it reads the fragment's viewWidth, viewHeight and barCodeType
     * from the background thread.
     */
    public class BarCodeTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... params) {
            final MultiFormatWriter codeWriter = new MultiFormatWriter();
            try {
                String _message = params[0];

                // The matrix is requested at the root layout's pixel size, so the bitmap fills
                // that layout.
                final BitMatrix codeMatrix = codeWriter.encode(_message, parseBarCodeType(), viewWidth, viewHeight);

                CodeRenderer codeRenderer = new CodeRenderer();
                return codeRenderer.render(codeMatrix);
            } catch (WriterException e) {
                // On either failure the method falls through and returns null, and onPostExecute
                // then shows the retry state.
                e.printStackTrace();
            } catch (InvalidCodeTypeException e) {
                Log.d("BarCode", e.getMessage());
                AnalyticsHelper.logEventWithSuffix(getContext(), R.string.aeh_invalid_barcode, R.string.lg_invalid_barcode);

            }

            return null;
        }

        public final BarcodeFormat parseBarCodeType() throws InvalidCodeTypeException {
            try {
                // "qrcode" in any case becomes "QR CODE", then "QR_CODE" below, which maps to
                // BarcodeFormat.QR_CODE. "data matrix" becomes "DATA_MATRIX".
                if (barCodeType != null && barCodeType.equalsIgnoreCase("qrcode"))
                    barCodeType = "QR CODE";

                // Writes back to the field, and a second parse of "QR_CODE" leaves it unchanged.
                barCodeType = barCodeType.toUpperCase().replaceAll("\\s+", "_");

                return BarcodeFormat.valueOf(barCodeType);
            } catch (IllegalArgumentException ex) {
                // An unknown name such as "FOO" makes valueOf throw; the type and the cause's
                // message are carried in the new exception.
                throw new InvalidCodeTypeException(String.format("BarCodeType: %s - Message: %s", barCodeType, ex.getMessage()));
            }
        }

        @Override
        public void onPostExecute(Bitmap codeQR) {
            // Runs first, so the progress bar parent and message hide before either branch; on
            // failure, showCodeOrError shows the message again with the retry text.
            setProgressBar(false);
            if (!ValidationUtils.isEmpty(codeQR)) {
                qrCodeImage.setImageBitmap(codeQR);
                UiHelper.showView(qrCodeImage);
                // orderConfirmedText appears only on the restore-and-refresh path.
                if (savedFragData)
                    UiHelper.showView(orderConfirmedText);
            } else {
                showFailure();
            }
        }
    }
}
