/*
 * Holds one XML resource ID, opened through Resources.getXml as an XmlResourceParser that should
 * be closed after parsing.
 */
package pdb.app.base;

public final class R$xml {
  public static final int file_paths = 2132213760;

  private R$xml() {
  }
}
