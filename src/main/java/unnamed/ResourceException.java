package unnamed;

/**
 * Failure to read a resource from a locale archive.
 */
public final class ResourceException extends Exception {

    public ResourceException(Throwable cause) {
        super(cause);
    }
}
