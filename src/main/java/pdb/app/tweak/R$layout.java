/*
 * Integer resource id for the tweak module's settings layout.
 */
package pdb.app.tweak;

public final class R$layout {
  public final static int settings_activity = 2131493209;

  private R$layout() {
  }
}
