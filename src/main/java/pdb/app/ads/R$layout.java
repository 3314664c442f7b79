/*
 * Integer identifiers for the two ads layouts; ItemBannerAdBinding inflates item_banner_ad through
 * its value.
 */
package pdb.app.ads;

public final class R$layout {
  public static final int item_banner_ad = 0x7f0c00a9;

  public static final int item_default_ad_view = 0x7f0c00bf;

  private R$layout() {
  }
}
