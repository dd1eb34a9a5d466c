/*
 * Groups integer codes for child fragments, side menu entries, dialogs, permission and activity
 * requests, validation results, network errors and target-fragment requests. Three enums build a
 * static code-to-constant map once at class load and expose fromRepresentation to turn a received
 * int back into a constant. SideMenuItem and DeviceFeaturesCons throw on an unknown code, while
 * PermissionConstant returns null. The ranges 101–105, 201–204, 250–254, 400–409 and 801–813 do
 * not overlap, so one request-code callback can tell them apart.
 */
package mp.wallypark.controllers.constants;

import android.util.SparseArray;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import mp.wallypark.R;

public class NumericEnums {

    public enum ChildFragment {
        SIGNUP_BASIC(0), SIGNUP_ADVANCE(1);
        private final int code;

        ChildFragment(int in) {
            this.code = in;
        }

        public int getCode() {
            return code;
        }
    }

    public enum CFManageReservation {
        EDIT(0), HISTORY(1);
        private final int code;

        CFManageReservation(int in) {
            this.code = in;
        }

        public int getCode() {
            return code;
        }
    }

    public enum SideMenuItem {
        CLOSE(0), VIEW_PROFILE(1), MAKE_RESERVATION(2), MANAGE_RESERVATION(3), FIND_WALLYPARK(4)
        , CONTACT_US(5), LOGOUT(6);


        /**
         * Filled by the static block below, which runs after every constant exists, so values() is
         * complete; if two constants shared a code, the later one would win.
         */
        private static final Map<Integer, SideMenuItem> mapping = new HashMap<>();

        static {
            for (SideMenuItem value : values()) {
                mapping.put(value.code, value);
            }
        }

        private final int code;

        SideMenuItem(int code) {
            this.code = code;
        }

        public static SideMenuItem fromRepresentation(int representation) {
            SideMenuItem result = mapping.get(representation);
            if (result == null) {
                // Unknown codes fail immediately, e.g. fromRepresentation(7) throws because the
                // codes stop at 6.
                throw new RuntimeException("Invalid representation:" + representation);
            }
            return result;
        }

        public int getCode() {
            return this.code;
        }
    }

    public enum AlertDialogCodes {
        LOGOUT(201), ADD_ADDRESS(202), TOUCH_ID(203), LOCATOIN_PEMISSION_DENAIL(204);
        private final int code;

        AlertDialogCodes(int in) {
            this.code = in;
        }

        public int getCode() {
            return code;
        }
    }

    public enum PermissionConstant {
        GPS(101), CAMERA_GALLERY(102), FINGEER_PRINT(103), WRITE_CALENDAR(104), READ_CALENDAR(105);
        private final int code;
        /**
         * SparseArray keys on plain ints, avoiding boxed Integer keys.
         */
        private static final SparseArray<PermissionConstant> mapping = new SparseArray<>();

        static {
            for (PermissionConstant value : values()) {
                mapping.put(value.code, value);
            }
        }

        PermissionConstant(int in) {
            this.code = in;
        }

        public static PermissionConstant fromRepresentation(int representation) {
            // SparseArray.get returns null for an unlisted code, e.g. 106, so callers must handle
            // null here, unlike the other two lookups.
            return mapping.get(representation);
        }

        public int getCode() {
            return code;
        }
    }

    public enum DeviceFeaturesCons {
        PLAY_SERVICE_REQUEST(400), GALLERY(401), GALLERY_CHOOSER(402),
        CAMERA(403), DOCUMENT(404), TARGET_FRAGMENT(405), START_ACTIVITY_STORAGE(406),
        OPEN_DIALOG_LOCATION(407), OPEN_DIALOG_STATE(408), OPEN_DIALOG_COUNTRY(409);
        private final int code;
        public static SparseArray<DeviceFeaturesCons> mapping = new SparseArray<>();

        static {
            for (DeviceFeaturesCons value : values()) {
                mapping.put(value.code, value);
            }
        }

        DeviceFeaturesCons(int in) {
            this.code = in;
        }

        public static DeviceFeaturesCons fromRepresentation(int representation) {
            DeviceFeaturesCons result = mapping.get(representation);
            // Same contract as SideMenuItem: a code outside 400–409 throws.
            if (result == null) {
                throw new RuntimeException("Invalid representation:" + representation);
            }
            return result;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The NetworkError values are string resource ids, so an error code can be passed straight to
     * getString to show its message.
     */
    @IntDef({NO_INTERNET, PARSING_EXCEPTION, SOCKET_TIMED_OUT, UNKNOWN_ERROR_OCCURRED})
    @Retention(RetentionPolicy.SOURCE)

    public @interface NetworkError {
    }

    @IntDef({ValidationError.VALIDATION_EMPTY, ValidationError.VALIDATION_MIN_LENGTH, ValidationError.VALIDATION_INVALID
            , ValidationError.VALIDATION_SUCCESS, ValidationError.VALIDATION_MISMATCH})
    @Retention(RetentionPolicy.SOURCE)

    public @interface ValidationError {
        // Validation outcomes 250–254, kept apart from the request-code ranges in this class.
        int VALIDATION_EMPTY = 250, VALIDATION_MIN_LENGTH = 251, VALIDATION_INVALID = 252, VALIDATION_SUCCESS = 253, VALIDATION_MISMATCH = 254;
    }

    /**
     * Their numbers come from generated resources, so compare them only against these constants,
     * never against literals.
     */
    public static final int NO_INTERNET = R.string.no_internet
            , PARSING_EXCEPTION = R.string.exception
            , SOCKET_TIMED_OUT = R.string.socket_time_out
            , UNKNOWN_ERROR_OCCURRED = R.string.unknownError;

    /**
     * Each value from 801 to 813 is distinct, so whoever receives the result can tell which
     * request answered.
     */
    public final static int TARGET_FRAGMENT_EMAI_EXIST = 801
            , TARGET_FRAGMENT_CANCEL_CONF = 802
            , TARGET_FRAGMENT_CANCEL = 803
            , TARGET_FRAGMENT_AIRPORT = 804
            , TARGET_FRAGMENT_AIRPORT_CHANNEL = 805
            , TARGET_FRAGMENT_EDIT_CONF = 806
            , TARGET_FRAGMENT_EMAIL_OPT_PARKING = 807
            , TARGET_FRAGMENT_PREFETCH_SERVICE = 808
            , TARGET_FRAGMENT_EMAIL_REOPT_PARKING = 809
            , TARGET_FRAGMENT_SIGNUP_CORPORATE = 810
            , TARGET_FRAGMENT_RATING_STORE = 811
            , TARGET_FRAGMENT_ADD_PROVIDER = 812
            , TARGET_FRAGMENT_GENERIC_POPUP = 813;
}
