/*
 * Drawable resource id constants for the notification module; never instantiated.
 */
package pdb.app.notification;

public final class R$drawable {
    public static final int bg_selectable_green_color = 2131231814;

    public static final int img_notifition_guide = 2131232171;

    private R$drawable() {
    }
}
