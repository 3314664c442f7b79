/*
 * Integer ids naming views, navigation actions and destinations in the login layouts. The
 * databinding classes pass these view ids to ViewBindings.findChildViewById, and pass the id of a
 * missing view to getResourceName to build their error message.
 */
package pdb.app.login;

public final class R$id {
    private R$id() {}

    public static final int appTopBar = 0x7f090081;

    public static final int bgVideo = 0x7f0900b8;

    public static final int btnEmailContinue = 0x7f0900e5;

    public static final int btnVerificationContinue = 0x7f0900f0;

    public static final int etEmailInput = 0x7f09019c;

    /**
     * ActivityLoginBinding.bind looks this id up as the FragmentContainerView inside
     * activity_login.
     */
    public static final int fragment_container_view = 0x7f0901c4;

    public static final int ivClearInput = 0x7f090241;

    /**
     * This id and tv_login_option_name are the only snake-case view ids here, and
     * ViewLoginOptionBinding.bind is the only binding that reads them.
     */
    public static final int iv_login_option_icon = 0x7f0902a8;

    public static final int layoutCheck = 0x7f0902b9;

    public static final int layoutLoading = 0x7f0902cd;

    /**
     * The ids from loginActionToVerification through loginWithGoogle, plus logic_nav_xml and
     * login_welcome_fragment, are not referenced by any binding class; only ids fetched with
     * findChildViewById must exist in a layout.
     */
    public static final int loginActionToVerification = 0x7f0902fb;

    public static final int loginActionWithEmail = 0x7f0902fc;

    public static final int loginDirect = 0x7f0902fd;

    public static final int loginMore = 0x7f0902fe;

    public static final int loginMoreLayout = 0x7f0902ff;

    public static final int loginWithEmail = 0x7f090300;

    public static final int loginWithGoogle = 0x7f090301;

    public static final int login_email_fragment = 0x7f090302;

    public static final int login_email_verification_fragment = 0x7f090303;

    public static final int tvPrivacy = 0x7f0905ab;

    public static final int tvVerificationDesc = 0x7f0905f0;

    public static final int tvVerificationEmail = 0x7f0905f1;

    public static final int tvWhatYourEmail = 0x7f09060a;

    public static final int tv_login_option_name = 0x7f09060e;

    public static final int verificationCodeInput = 0x7f090629;

    public static final int videoView = 0x7f09062b;

    public static final int logic_nav_xml = 0x7f0902fa;

    public static final int login_welcome_fragment = 0x7f090304;

}
