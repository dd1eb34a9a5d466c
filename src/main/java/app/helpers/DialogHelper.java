/*
 * Builds AlertDialogs for plain messages and yes/no questions, and writes validation messages into
 * form fields. Every public show method hands its arguments to ask, varying only the title,
 * cancelability, attached data and button labels. A question dialog reports back through
 * DialogCallback with the code it was opened with, so one callback can serve several dialogs.
 */
package app.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import mp.materialviews.MaterialEditText;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.MaterialBetterSpinner;

/**
 * Message and question dialogs, and the error texts of form fields by validation result (codes
 * 250 to 254 of NumericEnums.ValidationError). A host is a Context or a Fragment.
 */
public final class DialogHelper {

    /** The answer to a question dialog, with the code the dialog was shown with. */
    public interface DialogCallback {
        /**
         * Called when the positive button of a dialog shown with a callback is pressed, before
         * onPositiveWithData.
         */
        void onPositive(int code);

        /**
         * Called right after onPositive, and only when the dialog was given non-null data.
         */
        void onPositiveWithData(int code, Object data);

        /**
         * Called on the negative button. A back press or outside tap on a cancelable dialog calls
         * none of these methods.
         */
        void onNegative(int code);
    }

    private DialogHelper() {
    }

    /**
     * A Fragment host gives its context through requireContext, which throws when the fragment is
     * not attached. Any other host must itself be a Context, or the cast fails.
     */
    private static Context contextOf(Object host) {
        return host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
    }

    /**
     * A null title shows no title. A null positive or negative label falls back to the platform's
     * OK or Cancel string.
     */
    private static void ask(Object host, final DialogCallback callback, String title, String message, final int code,
                            boolean cancelable, final Object data, String positive, String negative) {
        Context context = contextOf(host);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        builder.setPositiveButton(positive == null ? context.getString(android.R.string.ok) : positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a callback, the positive button only closes the dialog.
                if (callback != null) {
                    callback.onPositive(code);
                    if (data != null) {
                        callback.onPositiveWithData(code, data);
                    }
                }
            }
        });
        // A negative button is added only when there is a callback, so message dialogs have a
        // single OK button.
        if (callback != null) {
            builder.setNegativeButton(negative == null ? context.getString(android.R.string.cancel) : negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegative(code);
                }
            });
        }
        builder.show();
    }

    public static void showMessageDialog(Object host, String message) {
        ask(host, null, null, message, 0, true, null, null, null);
    }

    public static void showTitledDialog(Object host, String message, String title) {
        ask(host, null, title, message, 0, true, null, null, null);
    }

    /**
     * The dialog is not cancelable, so a back press or outside tap won't close it and one of the
     * buttons must be chosen.
     */
    public static void showCallbackDialog(Object host, String message, DialogCallback callback, int code) {
        ask(host, callback, null, message, code, false, null, null, null);
    }

    public static void showOptionsDialog(Object host, DialogCallback callback, String message, int code) {
        ask(host, callback, null, message, code, true, null, null, null);
    }

    /**
     * data comes back through onPositiveWithData; with null data, only onPositive is called.
     */
    public static void showOptionsDialogWithArg(Object host, DialogCallback callback, String message, int code, Object data) {
        ask(host, callback, null, message, code, true, data, null, null);
    }

    public static void showOptionsDialogWithFlag(Object host, DialogCallback callback, String message, int code,
                                                 boolean cancelable, Object data) {
        ask(host, callback, null, message, code, cancelable, data, null, null);
    }

    /**
     * The only form that sets its own button labels. A null for either label keeps OK or Cancel.
     */
    public static void showConfirmDialog(Object host, DialogCallback callback, String message, int code, boolean cancelable,
                                         Object data, String positive, String negative) {
        ask(host, callback, null, message, code, cancelable, data, positive, negative);
    }

    /** The message of a validation result; a valid result clears the error. */
    private static void setError(Context context, TextView field, int code, int invalidRes) {
        // The empty and too-short codes have fixed messages, whatever invalidRes is. Every other
        // non-success code shows invalidRes, which the two plain setters fix to field_invalid and
        // the others take from the caller.
        switch (code) {
            case NumericEnums.ValidationError.VALIDATION_SUCCESS:
                field.setError(null);
                break;
            case NumericEnums.ValidationError.VALIDATION_EMPTY:
                field.setError(context.getString(R.string.field_required));
                break;
            case NumericEnums.ValidationError.VALIDATION_MIN_LENGTH:
                field.setError(context.getString(R.string.field_minLength));
                break;
            default:
                field.setError(context.getString(invalidRes));
        }
    }

    public static void setFieldError(Context context, MaterialEditText field, int code) {
        setError(context, field, code, R.string.field_invalid);
    }

    public static void setRequiredFieldError(Context context, MaterialEditText field, int code) {
        setError(context, field, code, R.string.field_invalid);
    }

    public static void setFieldErrorWithCode(Context context, MaterialEditText field, int code, int messageRes) {
        setError(context, field, code, messageRes);
    }

    public static void setPasswordMatchError(Context context, MaterialEditText field, int code, int messageRes) {
        setError(context, field, code, messageRes);
    }

    /**
     * Sets the given message directly, without a validation code.
     */
    public static void setInvalidFieldErrorAt(Context context, MaterialEditText field, int messageRes) {
        field.setError(context.getString(messageRes));
    }

    /**
     * Both overloads show the same field_select_one message, one on a spinner and one on an edit
     * field.
     */
    public static void setInvalidFieldError(Context context, MaterialBetterSpinner spinner) {
        spinner.setError(context.getString(R.string.field_select_one));
    }

    public static void setInvalidFieldError(Context context, MaterialEditText field) {
        field.setError(context.getString(R.string.field_select_one));
    }
}
