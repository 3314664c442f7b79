/*
 * Integer layout resource ids for the billing screen, the plan list item and the wing plan view.
 */
package pdb.app.billing;

public final class R$layout {
    public static final int fragment_billing_subscriber;
    public static final int item_billing_plans;
    public static final int view_wing_billing_plan;

    private R$layout() {
    }

    static {
        fragment_billing_subscriber = 2131492936;
        item_billing_plans = 2131493034;
        view_wing_billing_plan = 2131493289;
    }
}
