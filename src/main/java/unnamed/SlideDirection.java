/*
 * Two slide directions: from the top downward, or from the bottom upward.
 */
package unnamed;

public enum SlideDirection { TOP_DOWN, BOTTOM_UP }
