package formatting;

/**
 * Shows a stored phone number the way the phone fields pattern it: ten digits become
 * "(555) 123-4567". Any other number of digits comes back as it was given.
 */
public final class PhoneFormatter {

    private PhoneFormatter() {
    }

    public static String format(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() != 10) {
            return phone;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }
}
