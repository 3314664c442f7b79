/*
 * Integer ids for dimension resources that serve as top and bottom margins in the login layouts.
 */
package pdb.app.login;

public final class R$dimen {
    private R$dimen() {}

    public static final int login_email_bottom_margin = 0x7f0700af;

    public static final int login_privacy_age_bottom_margin = 0x7f0700b0;

    public static final int login_privacy_tip_bottom_margin = 0x7f0700b1;

    public static final int login_privacy_top_top_margin = 0x7f0700b2;

}
