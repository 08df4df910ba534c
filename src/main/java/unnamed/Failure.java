/*
 * The result of a task that threw: holds the cause in place of a value.
 */
package unnamed;

public final class Failure {
    public final Throwable cause;

    public Failure(Throwable cause) {
        this.cause = cause;
    }
}
