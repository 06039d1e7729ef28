/*
 * Unchecked exception whose getMessage returns the constructor's text, kept in its own field
 * instead of passing it to the superclass.
 */
package unnamed;

public final class ErrorException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private String message;

    public ErrorException( String errorMessage ) {
        message = errorMessage;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
