/*
 * Holds the order status strings, a broadcast action name and a manage-reservation enum whose
 * toString gives its lowercase tag, e.g. EDIT prints edit.
 */
package mp.wallypark.controllers.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EnumStringConstants {

    public static final String ORDER_CONFIRMED = "Confirmed", ORDER_CANCELLED = "Canceled";

    public static String BROADCAST_RESERVATION_CANCEL = "broadCastCancel";

    public enum CFManageReservation {
        EDIT("edit"), HISTORY("history");

        private final String text;

        CFManageReservation(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Lint accepts only the two status strings where OrderStatus is applied; the annotation is
     * dropped after compilation.
     */
    @StringDef({ORDER_CONFIRMED, ORDER_CANCELLED})
    @Retention(RetentionPolicy.SOURCE)

    public @interface OrderStatus {
    }


}
