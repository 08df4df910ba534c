/*
 * Exposes an array of enum constants as an immutable list whose lookups rely on each constant
 * being stored at the index of its ordinal. contains, indexOf and lastIndexOf go straight to that
 * slot and compare by identity instead of scanning, so each runs in constant time.
 */
package unnamed;

import java.io.Serializable;

public final class EnumConstantList extends AbstractImmutableList implements Serializable {
  public final Enum<?>[] constants;

  public EnumConstantList(Enum<?>[] constants) {
    super(0);
    this.constants = constants;
  }

  @Override
  public int getSize() {
    return constants.length;
  }

  @Override
  public boolean contains(Object object) {
    if (object instanceof Enum) {
      Enum<?> element = (Enum<?>) object;
      int ordinal = element.ordinal();
      // An ordinal outside the array yields null, and a constant of another enum type with the
      // same ordinal fails the identity test, so both report false.
      Enum<?> stored = (ordinal >= 0 && ordinal < constants.length) ? constants[ordinal] : null;
      if (stored == element) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Object get(int index) {
    int length = constants.length;
    if (index >= 0 && index < length) {
      return constants[index];
    }
    // Out-of-range indexes, including negative ones, are reported through Errors.indexOutOfBounds
    // with the index and the size.
    Checks.failIndex("index: ", index, ", size: ", length);
    return null;
  }

  @Override
  public int indexOf(Object object) {
    if (!(object instanceof Enum)) {
      return -1;
    }
    Enum<?> element = (Enum<?>) object;
    int ordinal = element.ordinal();
    Enum<?> stored = (ordinal >= 0 && ordinal < constants.length) ? constants[ordinal] : null;
    if (stored == element) {
      return ordinal;
    }
    return -1;
  }

  // Each constant sits at its ordinal, so the last index equals the first.
  @Override
  public int lastIndexOf(Object object) {
    if (!(object instanceof Enum)) {
      return -1;
    }
    Enum<?> element = (Enum<?>) object;
    int ordinal = element.ordinal();
    Enum<?> stored = (ordinal >= 0 && ordinal < constants.length) ? constants[ordinal] : null;
    if (stored == element) {
      return ordinal;
    }
    return -1;
  }
}
