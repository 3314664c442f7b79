/*
 * Integer resource id for the tweak module's preferences XML.
 */
package pdb.app.tweak;

public final class R$xml {
  public final static int root_preferences = 2132213765;

  private R$xml() {
  }
}
