/*
 * The notification listener that the island reads notifications and media sessions through. The
 * system binds it once notification access is granted.
 */
package dev.plume;

import android.service.notification.NotificationListenerService;

public final class MediaListener extends NotificationListenerService {
}
