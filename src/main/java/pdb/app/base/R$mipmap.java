/*
 * Maps mipmap resource names to IDs; mipmap resources keep all density variants in the package, so
 * they can be shown at another density.
 */
package pdb.app.base;

public final class R$mipmap {
  public static final int ic_logo = 2131689472;

  public static final int ic_logo_foreground = 2131689473;

  public static final int ic_logo_round = 2131689474;

  public static final int logo = 2131689475;

  public static final int logo_round = 2131689476;

  private R$mipmap() {
  }
}
