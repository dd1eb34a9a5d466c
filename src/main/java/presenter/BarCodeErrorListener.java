package presenter;

/**
 * Told when the code type could not be fetched.
 */
public interface BarCodeErrorListener {
    void showFailure();
}
