package unnamed;

/**
 * A row of a feed (posts, boards). Unless an item says otherwise it is neither pinned nor locked
 * and sits on level 0.
 */
public interface FeedItem extends ListItem {

    default boolean isPinned() {
        return DefaultImpls.isPinned(this);
    }

    default boolean isLocked() {
        return DefaultImpls.isLocked(this);
    }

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
