/*
 * Returns the simple name of a fragment's runtime class, or of any given class.
 */
package app.helpers;

import androidx.fragment.app.Fragment;

public class ClassNameHelper {

    public static String getFragmentClassName(Fragment fragment) {
        return getClassSimpleName(fragment.getClass());
    }

    public static String getClassSimpleName(Class cls) {
        return cls.getSimpleName();
    }

}
