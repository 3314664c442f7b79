/*
 * Integer resource ids for three views in the tweak module.
 */
package pdb.app.tweak;

public final class R$id {
  public final static int appBar = 2131296382;

  public final static int settings = 2131297370;

  public final static int tvAdID = 2131297546;

  private R$id() {
  }
}
