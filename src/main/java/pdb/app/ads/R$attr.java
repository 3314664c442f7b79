/*
 * Integer identifiers for the ads module's five custom view attributes; NativeAdsView in
 * R$styleable lists the same values.
 */
package pdb.app.ads;

public final class R$attr {
  public static final int adAutoLoad = 0x7f040043;

  public static final int adAutoRefreshSecond = 0x7f040044;

  public static final int adEMRC = 0x7f040045;

  public static final int fixedSize = 0x7f040218;

  public static final int optionalEMRC = 0x7f0403ea;

  private R$attr() {
  }
}
