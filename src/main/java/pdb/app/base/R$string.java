/*
 * Holds one string resource ID, resolved to text through Context.getString or Resources.getString.
 */
package pdb.app.base;

public final class R$string {
  public static final int transitionUserCover = 2131952610;

  private R$string() {
  }
}
