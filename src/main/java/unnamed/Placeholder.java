/*
 * Stateless serializable marker, used through its single shared INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class Placeholder implements Serializable {
    public static final Placeholder INSTANCE = new Placeholder();
}
