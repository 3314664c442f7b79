/*
 * Layout resource id that ViewNotificationAlertBinding inflates.
 */
package pdb.app.notification;

public final class R$layout {
    public static final int view_notification_alert = 2131493263;

    private R$layout() {
    }
}
