/*
 * Integer ids for the custom view attributes of the login widgets. The first three also appear in
 * R$styleable.LoginActionButton and the last four in R$styleable.LoginOptionView.
 */
package pdb.app.login;

public final class R$attr {
    private R$attr() {}

    public static final int action_disable_color = 0x7f040039;
    public static final int action_enable_color = 0x7f04003a;

    public static final int action_text = 0x7f04003d;

    public static final int option_bg_color = 0x7f0403e6;

    public static final int option_border_color = 0x7f0403e7;

    public static final int option_icon = 0x7f0403e8;

    public static final int option_name = 0x7f0403e9;

}
