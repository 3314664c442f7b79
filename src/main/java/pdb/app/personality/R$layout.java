/*
 * Holds the int resource IDs of five layouts; three of the binding classes inflate their layout
 * through the matching constant here.
 */
package pdb.app.personality;

public final class R$layout {
  public static final int fragment_personality = 2131492981;

  public static final int item_personality_profile = 2131493083;

  public static final int item_planet_banner_card = 2131493085;

  public static final int item_profile_wall_ad = 2131493094;

  public static final int view_planet_list = 2131493269;

  private R$layout() {
  }
}
