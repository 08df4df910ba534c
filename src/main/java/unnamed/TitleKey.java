/*
 * An immutable key for a title, compared and hashed over id, type, name and originalName together;
 * toString prints it as Title(...).
 */
package unnamed;

public final class TitleKey {
    public final int id;
    public final String type;
    public final String name;
    public final String originalName;

    public TitleKey(int id, String type, String name, String originalName) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.originalName = originalName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TitleKey)) {
            return false;
        }
        TitleKey titleEntry = (TitleKey) other;
        return this.id == titleEntry.id && MediaUtils.safeEquals(this.type, titleEntry.type) && this.name.equals(titleEntry.name) && this.originalName.equals(titleEntry.originalName);
    }

    @Override
    public final int hashCode() {
        // A standard hash with multiplier 31 over id, type, name, originalName in that order.
        // Example: id 1 gives ((31 + h(type))·31 + h(name))·31 + h(originalName).
        return this.originalName.hashCode() + ((this.name.hashCode() + ((this.type.hashCode() + (Integer.hashCode(this.id) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Title(id=" + id + ", type=" + this.type + ", name=" + this.name + ", originalName=" + this.originalName + ")";
    }
}
