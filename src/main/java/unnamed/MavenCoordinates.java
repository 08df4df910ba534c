/*
 * Stores a group/artifact/version coordinate plus build number and flags.
 */
package unnamed;

public final class MavenCoordinates {

    public final String group;
    public final String artifact;
    public final String version;
    public final int build;
    public final String classifier;
    public final boolean optional;

    public MavenCoordinates(String group, String artifact, String version, int build, String classifier, int mask) {
        this.group = group;
        this.artifact = artifact;
        this.version = version;
        this.build = build;
        // Bit 0x10 forces an empty classifier and bit 0x20 marks the entry optional; for example,
        // mask 0x30 sets both.
        if ((mask & 0x10) != 0) {
            classifier = "";
        }
        this.classifier = classifier;
        optional = (mask & 0x20) != 0;
    }

    public final String toPath() {
        return group + "/" + artifact;
    }
}
