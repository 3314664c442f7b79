/*
 * Attribute array for BackdropFilterView, holding the same ids as R$attr; each index constant
 * gives that attribute's position in the array.
 */
package pdb.app.blur;

public final class R$styleable {
    public static final int BackdropFilterView_bdf_fastBlur = 0;
    public static final int BackdropFilterView_bdf_roundedCornerDp = 1;
    public static final int BackdropFilterView_bdf_sampleSize = 2;
    public static final int[] BackdropFilterView = {
            0x7f04008d, 0x7f04008e, 0x7f04008f
    };

    private R$styleable() {}
}
