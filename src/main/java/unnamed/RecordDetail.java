/*
 * The detail kind of a PairedRecord, ordered by declaration.
 */
package unnamed;

public enum RecordDetail {
}
