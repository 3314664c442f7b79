/*
 * Integer ids for drawable resources: backgrounds for login buttons, inputs and verification-code
 * cells in focused and normal states, option icons, and login images. The private constructor
 * keeps the class from being instantiated, so the ids are read only as static constants.
 */
package pdb.app.login;

public final class R$drawable {
    private R$drawable() {}

    public static final int bg_login_button = 0x7f080435;

    public static final int bg_login_input = 0x7f080436;

    public static final int bg_login_verification_code_focused = 0x7f080437;

    public static final int bg_login_verification_code_normal = 0x7f080438;

    public static final int bg_verification_code_focused = 0x7f080451;

    public static final int bg_verification_code_normal = 0x7f080452;

    public static final int ic_apple = 0x7f08049a;

    public static final int ic_login_option_email = 0x7f08051a;

    public static final int ic_login_option_google = 0x7f08051b;

    public static final int img_bg_app = 0x7f080599;

    public static final int img_login = 0x7f0805a6;

    public static final int img_login_logo = 0x7f0805a7;

}
