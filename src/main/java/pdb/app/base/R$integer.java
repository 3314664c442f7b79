/*
 * Holds one integer resource ID, read as an int through Resources.getInteger.
 */
package pdb.app.base;

public final class R$integer {
  public static final int default_transition_duration = 2131361800;

  private R$integer() {
  }
}
