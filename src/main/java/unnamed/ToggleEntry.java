/*
 * Holds a fixed name paired with an enabled flag that can change.
 */
package unnamed;

public final class ToggleEntry {
    public final String name;
    public boolean enabled;

    public ToggleEntry(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
