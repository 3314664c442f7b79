/*
 * Integer ids naming the color resources of the login screens, passed to Android Resources
 * lookups.
 */
package pdb.app.login;

public final class R$color {
    private R$color() {}

    public static final int loginBgColor = 0x7f0600a3;

    public static final int loginPrimaryColor = 0x7f0600a4;

    public static final int login_check_box_tint_color = 0x7f0600a5;

    public static final int login_option_bg = 0x7f0600a6;

}
