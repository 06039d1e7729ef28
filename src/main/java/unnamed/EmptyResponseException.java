/*
 * Unchecked exception with no message or cause, told apart only by its type.
 */
package unnamed;

public final class EmptyResponseException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
