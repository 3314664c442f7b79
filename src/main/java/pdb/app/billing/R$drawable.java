/*
 * Integer resource ids for the billing module's drawables, including the backgrounds, the artwork
 * and one icon per billing feature. The icon ids are assigned in the static block rather than at
 * declaration, so they are not compile-time constants and other classes read them when the class
 * loads instead of inlining them.
 */
package pdb.app.billing;

public final class R$drawable {
    public static final int bg_billing_sheet = 2131231768;
    public static final int bg_stars = 2131231819;
    public static final int bg_wings_card = 2131231829;
    public static final int bg_wings_cloud = 2131231830;
    public static final int ic_billing_adfree;
    public static final int ic_billing_chat;
    public static final int ic_billing_faster;
    public static final int ic_billing_gif;
    public static final int ic_billing_highlight;
    public static final int ic_billing_incognito;
    public static final int ic_billing_pdbpage;
    public static final int ic_billing_wings;
    public static final int img_wings = 2131232179;

    /**
     * Only static fields are used, so no instance is ever needed.
     */
    private R$drawable() {
    }

    static {
        ic_billing_adfree = 2131231909;
        ic_billing_chat = 2131231910;
        ic_billing_faster = 2131231911;
        ic_billing_gif = 2131231912;
        ic_billing_highlight = 2131231913;
        ic_billing_incognito = 2131231914;
        ic_billing_pdbpage = 2131231915;
        ic_billing_wings = 2131231916;
    }
}
