/*
 * Holds one raw resource ID; Resources.openRawResource returns its bytes as an InputStream the
 * caller must close.
 */
package pdb.app.base;

public final class R$raw {
  public static final int bg_onboarding = 2131886080;

  private R$raw() {
  }
}
