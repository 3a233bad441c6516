package s1;

import android.service.notification.NotificationListenerService;

/**
 * Abstract base for a notification listener; declares no members.
 */
public abstract class MediaNotificationListenerService extends NotificationListenerService {
}
