package pdb.app.repo.board;

import java.util.List;

import unnamed.FeedItem;

/**
 * A board as lists show it. joinState: 3 banned, 2 joined, 1 join pending, 0 not joined.
 */
public interface BoardFeedItem extends FeedItem {

    String getId();

    boolean getCanPostImage();

    boolean getCanPostAudio();

    int getViewType();

    boolean isBanned();

    int joinState();

    void updateJoinState(int state);

    String id();

    String name();

    long memberCount();

    String desc();

    String coverUrl();

    Integer unreadCount();

    String joinBoardStrategy();

    List<String> boardConstraints();

    int postCount();

    String wiki();

    String sourceType();

    String relativeProfileId();

    String relativeProfileListId();

    String relativeCategoryId();

    String ownSubcategoryName();

    List<String> relativeBoardCovers();

    /** A board not joined yet, and not banned, can be joined. */
    default boolean canJoin() {
        return joinState() == 0;
    }

    /** Unread posts are shown instead of the join state while there are any. */
    default boolean showUnreadCount() {
        Integer count = unreadCount();
        return count != null && count > 0;
    }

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
