/*
 * Static integer IDs for thirteen layout resources; fragment_expired_chats, fragment_inbox and
 * fragment_inbox_chats are the names the three binding classes pass to LayoutInflater.inflate.
 */
package pdb.app.inbox;

public final class R$layout {
  public static final int fragment_expired_chats = 0x7f0c0059;

  public static final int fragment_inbox = 0x7f0c0062;

  public static final int fragment_inbox_chats = 0x7f0c0063;

  public static final int fragment_inbox_notify = 0x7f0c0064;

  public static final int fragment_inbox_pager = 0x7f0c0065;

  public static final int fragment_inbox_v2 = 0x7f0c0066;

  public static final int fragment_sheet_inbox_user_list = 0x7f0c0090;

  public static final int item_inbox_base_mesasge = 0x7f0c00c8;

  public static final int item_inbox_bubbiling_hint = 0x7f0c00c9;

  public static final int item_inbox_history_divider = 0x7f0c00ca;

  public static final int item_inbox_new_request = 0x7f0c00cb;

  public static final int item_unknown_message = 0x7f0c00f4;

  public static final int view_inbox_chats_header = 0x7f0c018b;

  /**
   * Private so the class serves only as a holder of constants and is never instantiated.
   */
  private R$layout() {
  }
}
