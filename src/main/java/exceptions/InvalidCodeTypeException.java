package exceptions;

/**
 * A channel's code type names no known code format.
 */
public class InvalidCodeTypeException extends Exception {
    public InvalidCodeTypeException(String message) {
        super(message);
    }
}
