/*
 * Serves as a static facade in which every method forwards its arguments unchanged to one helper
 * class. The helpers cover appending an object to an Appendable through a Transform, parsing a
 * Long, and replace, match and substring operations driven by a mask and marker. Results, null
 * handling and exceptions all come from those helpers. Because it extends StringBase, callers can
 * reach that class's statics through this one name.
 */
package app.text;

import java.io.IOException;

import app.function.Transform;

public final class Strings extends StringBase {

    public static void append(Appendable appendable, Object obj, Transform predicate) throws IOException {
        ObjectAppender.append(appendable, obj, predicate);
    }

    public static Long toLong(String s) {
        return NumberParser.toLong(s);
    }

    public static String replaceWithDefaults(String s, String target, String replacement, boolean ignoreCase, int mask, Object marker) {
        return StringSearch.replaceWithDefaults(s, target, replacement, ignoreCase, mask, marker);
    }

    public static boolean matchesWithDefaults(String s, String other, boolean ignoreCase, int mask, Object marker) {
        return StringSearch.matchesWithDefaults(s, other, ignoreCase, mask, marker);
    }

    public static String substringWithDefaults(String s, char delimiter, String fallback, int mask, Object marker) {
        return StringSlicing.substringWithDefaults(s, delimiter, fallback, mask, marker);
    }
}
