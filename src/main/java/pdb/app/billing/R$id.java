/*
 * Integer view ids for the billing module's screens, such as the plan list, the continue button,
 * the price and hint text views, the stars scroller and the wings pager with its indicator.
 * Because every id is assigned in the static block, none is a compile-time constant, so code that
 * uses them reads the values when this class loads.
 */
package pdb.app.billing;

public final class R$id {
    public static final int getMyWings;
    public static final int imgStars;
    public static final int ivWings;
    public static final int planView;
    public static final int rvPlans;
    public static final int starsScroller;
    public static final int stateLayout;
    public static final int tvBottomHint;
    public static final int tvContinue;
    public static final int tvFreeDays;
    public static final int tvMonth;
    public static final int tvOff;
    public static final int tvPrice;
    public static final int tvPriceDay;
    public static final int tvRecurringHint;
    public static final int wingsCardLayout;
    public static final int wingsIndicator;
    public static final int wingsLayout;
    public static final int wingsPager;

    /**
     * The private constructor leaves the class as a holder of static ids only.
     */
    private R$id() {
    }

    static {
        getMyWings = 2131296712;
        imgStars = 2131296782;
        ivWings = 2131296935;
        planView = 2131297169;
        rvPlans = 2131297272;
        starsScroller = 2131297419;
        stateLayout = 2131297425;
        tvBottomHint = 2131297568;
        tvContinue = 2131297595;
        tvFreeDays = 2131297633;
        tvMonth = 2131297678;
        tvOff = 2131297690;
        tvPrice = 2131297705;
        tvPriceDay = 2131297706;
        tvRecurringHint = 2131297722;
        wingsCardLayout = 2131297867;
        wingsIndicator = 2131297868;
        wingsLayout = 2131297869;
        wingsPager = 2131297870;
    }
}
