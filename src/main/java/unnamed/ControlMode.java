/*
 * Enumerates three fixed control modes, MARKS, BAR and ACTIONS, in declaration order.
 */
package unnamed;

public enum ControlMode {
    MARKS,
    BAR,
    ACTIONS
}
