/*
 * Maps notification kinds to integer codes; the codes skip 3 and 10, and TIMER and STOPWATCH share
 * 6.
 */
package unnamed;

public enum NotificationType {
    CALL(0),
    TIMER_DONE(1),
    ALERT(2),
    MEDIA(4),
    SPORTS_LIVE(5),
    TIMER(6),
    STOPWATCH(6),
    UPDATE(7),
    SPORTS(8),
    WEATHER(9),
    MEDIA_PAUSED(11);

    public final int code;

    NotificationType(int code) {
        this.code = code;
    }
}
