/*
 * What a wallpaper shows: a picture, a video, or a plain colour.
 */
package unnamed;

public enum MediaKind {
    PICTURE,
    VIDEO,
    PLAIN
}
