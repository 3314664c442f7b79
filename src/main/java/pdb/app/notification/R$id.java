/*
 * View id constants that ViewNotificationAlertBinding.bind uses to find the alert layout's
 * children.
 */
package pdb.app.notification;

public final class R$id {
    public static final int contentContainer = 2131296583;

    public static final int tvContent = 2131297594;

    public static final int tvNotNow = 2131297688;

    public static final int tvNotifyMe = 2131297689;

    private R$id() {
    }
}
