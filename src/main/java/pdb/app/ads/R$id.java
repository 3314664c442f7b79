/*
 * Integer identifiers for the views looked up in the ads layouts. The binding classes pass these
 * to findChildViewById, and when a lookup fails they turn the same value back into a resource name
 * for the error message.
 */
package pdb.app.ads;

public final class R$id {
  public static final int actionToCall = 0x7f09004d;

  public static final int barrier = 0x7f09009d;

  public static final int barrierRight = 0x7f09009e;

  public static final int divider = 0x7f090178;

  public static final int ivCatIcon = 0x7f09023a;

  public static final int ivCloseAd = 0x7f090243;

  public static final int ivCover = 0x7f09024a;

  public static final int ivImg = 0x7f090265;

  public static final int layoutBannerAd = 0x7f0902b6;

  public static final int media_view = 0x7f090327;

  public static final int native_ad_view = 0x7f090358;

  public static final int rating_bar = 0x7f0903af;

  public static final int tvAction = 0x7f090505;

  public static final int tvAdLabel = 0x7f09050b;

  public static final int tvBody = 0x7f09051f;

  public static final int tvDesc = 0x7f09054a;

  public static final int tvTitle = 0x7f0905dd;

  private R$id() {
  }
}
