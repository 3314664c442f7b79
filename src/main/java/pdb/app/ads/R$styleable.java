/*
 * NativeAdsView holds the five ads attribute identifiers, and each NativeAdsView_ constant indexes
 * it; element 3 equals R$attr.fixedSize, matching NativeAdsView_fixedSize.
 */
package pdb.app.ads;

public final class R$styleable {
  public static final int[] NativeAdsView = {
      0x7f040043, 0x7f040044, 0x7f040045, 0x7f040218, 0x7f0403ea
  };

  public static final int NativeAdsView_adAutoLoad = 0;

  public static final int NativeAdsView_adAutoRefreshSecond = 1;

  public static final int NativeAdsView_adEMRC = 2;

  public static final int NativeAdsView_fixedSize = 3;

  public static final int NativeAdsView_optionalEMRC = 4;

  private R$styleable() {
  }
}
