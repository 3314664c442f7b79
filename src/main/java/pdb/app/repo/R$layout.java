/*
 * Holds the layout resource ID for the mention-user grid item.
 */
package pdb.app.repo;

public final class R$layout {
    public static final int item_mention_user_grid = 0x7f0c00d0;

    private R$layout() {
    }
}
