/*
 * Static integer resource IDs for two colors; the class cannot be instantiated.
 */
package pdb.app.inbox;

public final class R$color {
  public static final int text_selectable_tab_bg_color = 0x7f0602eb;

  public static final int text_selectable_tab_color = 0x7f0602ec;

  private R$color() {
  }
}
