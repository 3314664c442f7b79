/*
 * Integer identifiers for the two drawable resources that the ads views reference by name.
 */
package pdb.app.ads;

public final class R$drawable {
  public static final int bg_ad_label = 0x7f080414;

  public static final int bg_profile_wall_ad = 0x7f080442;

  private R$drawable() {
  }
}
