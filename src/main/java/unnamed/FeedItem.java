package unnamed;

/**
 * A row of a feed (posts, boards). Unless an item says otherwise it sits on level 0; DefaultImpls
 * gives the defaults (neither pinned nor locked) to items that keep no such flags.
 */
public interface FeedItem extends ListItem {

    default int getLevel() {
        return DefaultImpls.getLevel(this);
    }

    default void setLevel(int level) {
        DefaultImpls.setLevel(this, level);
    }

    final class DefaultImpls {
        public static boolean isPinned(FeedItem item) {
            return false;
        }

        public static boolean isLocked(FeedItem item) {
            return false;
        }

        public static int getLevel(FeedItem item) {
            return 0;
        }

        public static void setLevel(FeedItem item, int level) {
        }
    }
}
