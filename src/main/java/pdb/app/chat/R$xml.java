/*
 * Holds a single fixed int identifier constant behind a private constructor.
 */
package pdb.app.chat;

public final class R$xml {
   public static final int item_chat_message_channel_scene = 2132213762;

   private R$xml() {
   }
}
