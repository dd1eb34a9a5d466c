package app.helpers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Null, emptiness and input checks. Callers turn them into the field result codes 250 (empty),
 * 251 (bad format), 252 (invalid), 253 (valid) and 254 (mismatch).
 */
public final class ValidationUtils {

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    /** Letters, digits, spaces and the punctuation of names and addresses. */
    private static final Pattern PLAIN_TEXT = Pattern.compile("[\\p{L}\\p{N} .,'&#/()-]*");
    /** Digits with the usual separators, 10 to 15 digits in all. */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 ().-]*");

    private ValidationUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Null, or a text, collection, map, JSON object or array without content. Any other object is
     * empty only when it is null.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) return true;
        if (object instanceof CharSequence) return ((CharSequence) object).length() == 0;
        if (object instanceof Collection) return ((Collection<?>) object).isEmpty();
        if (object instanceof Map) return ((Map<?, ?>) object).isEmpty();
        if (object instanceof JSONObject) return ((JSONObject) object).length() == 0;
        if (object instanceof JSONArray) return ((JSONArray) object).length() == 0;
        return false;
    }

    public static boolean isNullOrEmpty(Object object) {
        return isEmpty(object);
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** True for a list that holds at least one item. */
    public static boolean validateList(List<?> list) {
        return !isEmptyList(list);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean hasContent(String text) {
        return !isBlank(text);
    }

    /** A text with something other than white space in it. */
    public static boolean isValid(String text) {
        return !isBlank(text);
    }

    public static boolean isInvalid(String text) {
        return !isValid(text);
    }

    public static boolean isValidEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isInvalidEmail(String text) {
        return !isValidEmail(text);
    }

    /** The text is not an e-mail address. */
    public static boolean isInvalidFormat(String text) {
        return !isValidEmail(text);
    }

    /**
     * The text is not a phone number. Its one caller, profile.ProfilePresenter.validateState, is
     * handed the profile's phone by EditProfile's validation chain.
     */
    public static boolean hasInvalidFormat(String text) {
        return isInvalidPhone(text);
    }

    /** The text holds a character that no name or address has. */
    public static boolean hasInvalidCharacters(String text) {
        return text == null || !PLAIN_TEXT.matcher(text).matches();
    }

    public static boolean isInvalidPhone(String text) {
        if (text == null || !PHONE.matcher(text.trim()).matches()) return true;
        int digits = text.replaceAll("[^0-9]", "").length();
        return digits < 10 || digits > 15;
    }
}
