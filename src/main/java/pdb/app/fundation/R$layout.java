/*
 * Maps ten layout names to integer resource ids, the form LayoutInflater.inflate takes, as the
 * binding classes' inflate methods show.
 */
package pdb.app.fundation;

public final class R$layout {
  public static final int fragment_ai_friend_detail = 2131492930;

  public static final int fragment_ai_friend_info_edit = 2131492931;

  public static final int fragment_bio_detail = 2131492937;

  public static final int fragment_language_picker = 2131492968;

  public static final int fragment_manage_ai_friends = 2131492971;

  public static final int item_add_ai_friend = 2131493029;

  public static final int item_ai_friend = 2131493031;

  public static final int item_ai_friends_follow = 2131493032;

  public static final int item_language = 2131493068;

  public static final int view_mention_ai = 2131493262;

  /**
   * The private constructor keeps this constant holder from being instantiated.
   */
  private R$layout() {
  }
}
