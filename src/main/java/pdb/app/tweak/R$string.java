/*
 * Integer resource ids for the tweak module's strings: an activity title, domain section headers
 * and their titles, and a features header.
 */
package pdb.app.tweak;

public final class R$string {
  public final static int title_activity_tweaks = 2131952609;

  public final static int tweak_api_title = 2131952616;

  public final static int tweak_cms_title = 2131952617;

  public final static int tweak_header_Share_domain = 2131952618;

  public final static int tweak_header_api_domain = 2131952619;

  public final static int tweak_header_features = 2131952620;

  public final static int tweak_share_title = 2131952621;

  private R$string() {
  }
}
