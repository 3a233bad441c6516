package s1;

import android.service.notification.NotificationListenerService;

/**
 * The media widget's notification listener: once the user grants it notification access, the
 * widget may read the active media sessions (MediaSessionManager.getActiveSessions names it).
 */
public class MediaNotificationListenerService extends NotificationListenerService {
}
