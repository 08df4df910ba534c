/*
 * The notification listener that the island reads notifications and media sessions through. The
 * system binds it once notification access is granted; each notification goes to IslAlertManager,
 * which turns the ones that qualify into island alerts, and a removed one takes its alert away.
 */
package dev.plume;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import unnamed.IslAlertManager;

public final class MediaListener extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification notification, RankingMap rankingMap) {
        IslAlertManager.INSTANCE.onNotificationPosted(this, notification, rankingMap, 0);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        IslAlertManager.INSTANCE.dismiss(notification.getKey());
    }
}
