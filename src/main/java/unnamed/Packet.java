/*
 * Value holder for a command, two int arguments and a byte payload; equals, hashCode and toString
 * use the payload's contents through Arrays.
 */
package unnamed;

import java.util.Arrays;

public final class Packet {
    public final int command;
    public final int arg0;
    public final int arg1;
    public final byte[] data;

    public Packet(int command, int arg0, int arg1, byte[] data) {
        this.command = command;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.data = data;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in order with multiplier 31, so equal fields and payloads with equal
        // contents give equal hashes.
        return (((31 * (31 * (31 * Integer.hashCode(command) + Integer.hashCode(arg0)) + Integer.hashCode(arg1)) + Arrays.hashCode(data))));
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj ? true : !(obj instanceof Packet) ? false : command == ((Packet) obj).command && arg0 == ((Packet) obj).arg0 && arg1 == ((Packet) obj).arg1 && Arrays.equals(data, ((Packet) obj).data);
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the byte values rather than the array reference.
        String arrays = Arrays.toString(data);
        return "Packet(command=" + command + ", arg0=" + arg0 + ", arg1=" + arg1 + ", data=" + arrays + ")";
    }
}
