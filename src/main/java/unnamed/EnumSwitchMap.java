/*
 * Maps each ControlMode, by ordinal, to its case in the island's panel click: 1 MARKS, 2 BAR,
 * 3 ACTIONS.
 */
package unnamed;

public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$unnamed$ControlMode;

    static {
        int[] map = new int[ControlMode.values().length];
        map[ControlMode.MARKS.ordinal()] = 1;
        map[ControlMode.BAR.ordinal()] = 2;
        map[ControlMode.ACTIONS.ordinal()] = 3;
        $SwitchMap$unnamed$ControlMode = map;
    }
}
