/*
 * Resource ids of the three attributes that configure the backdrop filter view.
 */
package pdb.app.blur;

public final class R$attr {
    public static final int bdf_fastBlur = 0x7f04008d;
    public static final int bdf_roundedCornerDp = 0x7f04008e;
    public static final int bdf_sampleSize = 0x7f04008f;

    private R$attr() {}
}
