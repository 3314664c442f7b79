/*
 * Static integer IDs for seven drawable resources; as compile-time constants they are copied into
 * any class that reads them, and the private constructor blocks instances.
 */
package pdb.app.inbox;

public final class R$drawable {
  public static final int bg_border_1_gray5_fill = 0x7f08041b;

  public static final int bg_border_1_gray6 = 0x7f08041c;

  public static final int bg_inbox_contacts = 0x7f080431;

  public static final int ic_followers_inbox = 0x7f080502;

  public static final int ic_likes_inbox = 0x7f080515;

  public static final int ic_replies_inbox = 0x7f08055f;

  public static final int ic_system_inbox = 0x7f08057b;

  private R$drawable() {
  }
}
