/*
 * Holds the integer resource ids of five drawables, used in place of their names in resource
 * lookups.
 */
package pdb.app.fundation;

public final class R$drawable {
  public static final int bg_ai_follow = 2131231767;

  public static final int bg_wonder_chat = 2131231831;

  public static final int fg_ai_friend = 2131231881;

  public static final int ic_paper_2023 = 2131232049;

  public static final int img_airplane = 2131232151;

  /**
   * The private constructor keeps this constant holder from being instantiated.
   */
  private R$drawable() {
  }
}
