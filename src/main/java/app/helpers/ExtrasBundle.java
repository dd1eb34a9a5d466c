/*
 * Builds a Bundle of screen arguments through chained put calls and wraps it. build hands out the
 * builder's own Bundle, so a put made after build still changes the built ExtrasBundle.
 */
package app.helpers;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/** A Bundle of screen arguments, built fluently; {@code bundle} and {@code extras} are the same Bundle. */
public class ExtrasBundle {
    public final Bundle bundle;
    public final Bundle extras;

    private ExtrasBundle(Bundle bundle) {
        this.bundle = bundle;
        this.extras = bundle;
    }

    public static class ExtrasBuilder {
        /**
         * Each put writes straight into this Bundle, and putting a key again replaces its earlier
         * value.
         */
        private final Bundle bundle = new Bundle();

        public ExtrasBuilder putBoolean(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        public ExtrasBuilder putInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public ExtrasBuilder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public ExtrasBuilder putParcelable(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public ExtrasBuilder putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            bundle.putParcelableArrayList(key, value);
            return this;
        }

        public ExtrasBundle build() {
            // Calling build twice returns two wrappers over the same Bundle.
            return new ExtrasBundle(bundle);
        }
    }
}
