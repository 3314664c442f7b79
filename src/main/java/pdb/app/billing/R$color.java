/*
 * Integer resource ids for the billing module's colours, used with resource lookups. The fields
 * given values in the static block are not compile-time constants, so other classes read them at
 * run time instead of copying the numbers in. The private constructor stops instances from being
 * created.
 */
package pdb.app.billing;

public final class R$color {
    public static final int billingPrimary;
    public static final int billingPrimaryBg;
    public static final int billingTextHighlight;
    public static final int billingTextHint = 2131099695;
    public static final int billingTextMainSecond;
    public static final int billingTextOnPrimary = 2131099697;
    public static final int billingTextPrimary = 2131099698;
    public static final int billingTextSecond = 2131099699;

    private R$color() {
    }

    static {
        billingPrimary = 2131099692;
        billingPrimaryBg = 2131099693;
        billingTextHighlight = 2131099694;
        billingTextMainSecond = 2131099696;
    }
}
