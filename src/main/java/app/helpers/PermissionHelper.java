/*
 * Checks and requests Android runtime permissions for a caller that is an Activity or a Fragment,
 * sending each request to the matching API so the result returns to that caller.
 * requestPermissionsWithRationale first asks whether any permission needs an explanation. If one
 * does, it shows an OK/Cancel dialog: OK makes the request and Cancel reports to an optional
 * callback. Otherwise it requests at once. hasPermissions also accepts a Service, resolving its
 * context through UiHelper.
 */
package app.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionHelper {

    public static void requestPermissions(Object caller, String[] permissions, int code) {
        requestPermissionsFromCaller(caller, permissions, code);
    }

    public static void checkCaller(Object caller) {
        // Any other caller type fails here, since only those two types are handled by the request
        // and rationale paths.
        if (!(caller instanceof Fragment) && !(caller instanceof Activity)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    public static void requestPermissionsFromCaller(Object caller, String[] permissions, int code) {
        checkCaller(caller);
        // A Fragment request goes through the fragment itself, so the fragment's own result
        // handler receives the outcome.
        if (caller instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) caller, permissions, code);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).requestPermissions(permissions, code);
        }
    }

    /**
     * Returns true for an empty list, and false at the first permission not granted.
     */
    public static boolean hasPermissions(Object obj, String... permissions) {
        Context context = UiHelper.getContext(obj);
        if (isRuntimePermissionSupported()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Always true, so hasPermissions always runs the per-permission check.
     */
    public static boolean isRuntimePermissionSupported() {
        return true;
    }

    public static void requestPermissionsWithRationale(final Object caller, String message, final int requestCode,
                                                       final DialogHelper.DialogCallback callback,
                                                       final int callbackCode, final String... permissions) {
        checkCaller(caller);
        // invoke turns true at the first permission that needs a rationale, and later permissions
        // are then not queried. For {A, B} where A needs one, only A is asked.
        boolean invoke = false;
        for (String permission : permissions) {
            if (!invoke) {
                invoke = shouldShowRationale(caller, permission);
            }
        }

        if (invoke) {
            // The dialog needs an Activity; for a Fragment caller that is its host activity.
            AlertDialog dialog = new AlertDialog.Builder(UiHelper.toActivity(caller))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK requests every permission passed in, not only those that needed a
                            // rationale.
                            requestPermissions(caller, permissions, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel requests nothing; callbackCode lets the callback tell which
                            // request was declined.
                            if (!ValidationUtils.isNull(callback))
                                callback.onNegative(callbackCode);
                        }
                    })
                    .create();
            dialog.show();
        } else {
            requestPermissionsFromCaller(caller, permissions, requestCode);
        }
    }

    public static void requestPermissionsWithMessage(Object caller, String message, int requestCode,
                                                     String... permissions) {
        // Passes no callback and -1 as the code, so Cancel only closes the dialog.
        requestPermissionsWithRationale(caller, message, requestCode, null, -1, permissions);
    }

    /**
     * Any other type returns false, though the public request paths reject such callers first
     * through checkCaller.
     */
    public static boolean shouldShowRationale(Object caller, String permission) {
        if (caller instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, permission);
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).shouldShowRequestPermissionRationale(permission);
        }

        return false;
    }

}
