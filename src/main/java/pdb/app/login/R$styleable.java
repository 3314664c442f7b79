/*
 * Attribute arrays for the LoginActionButton and LoginOptionView custom views, each paired with
 * index constants for reading a TypedArray obtained with that array.
 */
package pdb.app.login;

public final class R$styleable {
    private R$styleable() {}

    public static final int[] LoginActionButton = { 0x7f040039, 0x7f04003a, 0x7f04003d };
    /**
     * Each index is a position in the array above. For example, index 0 selects the entry equal to
     * R$attr.action_disable_color, and index 2 selects the entry equal to R$attr.action_text.
     */
    public static final int LoginActionButton_action_disable_color = 0;
    public static final int LoginActionButton_action_enable_color = 1;
    public static final int LoginActionButton_action_text = 2;
    public static final int[] LoginOptionView = { 0x7f0403e6, 0x7f0403e7, 0x7f0403e8, 0x7f0403e9 };
    /**
     * The four LoginOptionView indices run from 0 to 3 in the same order as the R$attr option_*
     * ids.
     */
    public static final int LoginOptionView_option_bg_color = 0;
    public static final int LoginOptionView_option_border_color = 1;
    public static final int LoginOptionView_option_icon = 2;
    public static final int LoginOptionView_option_name = 3;
}
