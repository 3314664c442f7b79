/*
 * Integer ids of the five login layouts. Each layout except view_login_option is inflated by the
 * binding class of matching name; ViewLoginOptionBinding offers only bind.
 */
package pdb.app.login;

public final class R$layout {
    private R$layout() {}

    public static final int activity_login = 0x7f0c0022;

    public static final int fragment_email_login = 0x7f0c0057;

    public static final int fragment_email_verification = 0x7f0c0058;

    public static final int fragment_welcome_login = 0x7f0c00a1;

    public static final int view_login_option = 0x7f0c018d;

}
