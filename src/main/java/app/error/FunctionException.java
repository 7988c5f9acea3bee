package app.error;

/** What a ThrowingBiFunction throws when it cannot give a result. */
public class FunctionException extends Exception {
    public FunctionException(String message, Throwable cause) {
        super(message, cause);
    }
}
