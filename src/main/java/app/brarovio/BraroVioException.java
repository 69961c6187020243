package app.brarovio;

/**
 * A scene that cannot be read or a parameter that cannot be given.
 */
public class BraroVioException extends Exception {
    public BraroVioException(String message) {
        super(message);
    }
}
