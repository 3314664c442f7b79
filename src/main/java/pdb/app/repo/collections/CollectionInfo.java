package pdb.app.repo.collections;

import kotlin.jvm.internal.Intrinsics;

public interface CollectionInfo {
    default String authorCover() {
        return CollectionInfoDefaults.authorCover2(this);
    }

    default String authorID() {
        return CollectionInfoDefaults.authorID2(this);
    }

    default String authorName() {
        return CollectionInfoDefaults.authorName2(this);
    }

    String desc();

    String id();

    void increaseItemCount(int count);

    default Boolean isLiked() {
        return CollectionInfoDefaults.isLiked2(this);
    }

    int itemCount();

    default Integer likedCount() {
        return CollectionInfoDefaults.likedCount2(this);
    }

    String name();

    void setIsLke(boolean liked);

    default Integer sortCapacityLimit() {
        return CollectionInfoDefaults.sortCapacityLimit2(this);
    }

    default void updateNameDesc(String name, String description) {
        CollectionInfoDefaults.updateNameDesc2(this, name, description);
    }

    long updateTimeMillis();

    /**
     * Fallback bodies for optional members. Author fields, like state, like count and capacity
     * limit return null when unknown, and setLiked does nothing.
     */
    final class CollectionInfoDefaults {
        public static String authorCover2(CollectionInfo collectionInfo) {
            return null;
        }

        public static String authorID2(CollectionInfo collectionInfo) {
            return null;
        }

        public static String authorName2(CollectionInfo collectionInfo) {
            return null;
        }

        public static Boolean isLiked2(CollectionInfo collectionInfo) {
            return null;
        }

        public static Integer likedCount2(CollectionInfo collectionInfo) {
            return null;
        }

        public static void setLiked(CollectionInfo collectionInfo, boolean isLiked) {
        }

        public static Integer sortCapacityLimit2(CollectionInfo collectionInfo) {
            return null;
        }

        /**
         * Rejects a null name or description but stores nothing. Implementations that support
         * renaming must provide their own update.
         */
        public static void updateNameDesc2(CollectionInfo collectionInfo, String name, String description) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(description, "description");
        }
    }
}
