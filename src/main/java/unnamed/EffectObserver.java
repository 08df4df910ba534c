/*
 * Marks a FileWalkable list that may still be changed in place after all.
 */
package unnamed;

public interface EffectObserver {
}
