package pdb.app.repo.board;

import unnamed.FeedItem;

public interface BoardFeedItem extends FeedItem {

    /**
     * Each helper delegates to FeedItem.DefaultImpls, so board items get FeedItem's default
     * pinned, locked and level behaviour.
     */
    final class BoardFeedItemDefaults {
        public static boolean isPinned(BoardFeedItem boardFeedItem) {
            return FeedItem.DefaultImpls.isPinned(boardFeedItem);
        }

        public static boolean isLocked(BoardFeedItem boardFeedItem) {
            return FeedItem.DefaultImpls.isLocked(boardFeedItem);
        }

        public static void setLevel(BoardFeedItem boardFeedItem, int level) {
            FeedItem.DefaultImpls.setLevel(boardFeedItem, level);
        }

        public static int getLevel(BoardFeedItem boardFeedItem) {
            return FeedItem.DefaultImpls.getLevel(boardFeedItem);
        }
    }
}
