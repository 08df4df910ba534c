/*
 * Unchecked application exception, carrying either no message or a given one.
 */
package unnamed;

public final class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String str) {
        super(str);
    }
}
