/*
 * Describes a collection. Implementers provide its id, name, description, item count, update time
 * and like toggle. Author, like and sort-limit details default to null through the nested helper
 * class unless an implementer overrides them.
 */
package pdb.app.repo.collections;

import kotlin.jvm.internal.Intrinsics;

public interface CollectionInfo {
    default String authorCover() {
        return CollectionInfoDefaults.authorCover(this);
    }

    default String authorID() {
        return CollectionInfoDefaults.authorID(this);
    }

    default String authorName() {
        return CollectionInfoDefaults.authorName(this);
    }

    String desc();

    String id();

    void increaseItemCount(int count);

    /**
     * A boxed Boolean, so the null default stays distinct from an explicit false.
     */
    default Boolean isLiked() {
        return CollectionInfoDefaults.isLiked(this);
    }

    int itemCount();

    default Integer likedCount() {
        return CollectionInfoDefaults.likedCount(this);
    }

    String name();

    void setIsLke(boolean liked);

    /**
     * Null by default, so callers must handle a sort capacity limit that was never supplied.
     */
    default Integer sortCapacityLimit() {
        return CollectionInfoDefaults.sortCapacityLimit(this);
    }

    /**
     * By default this only rejects null arguments and changes nothing; implementers that store the
     * name and description must override it.
     */
    default void updateNameDesc(String name, String description) {
        CollectionInfoDefaults.updateNameDesc(this, name, description);
    }

    long updateTimeMillis();

    final class CollectionInfoDefaults {
        public static String authorCover(CollectionInfo collectionInfo) {
            return null;
        }

        public static String authorID(CollectionInfo collectionInfo) {
            return null;
        }

        public static String authorName(CollectionInfo collectionInfo) {
            return null;
        }

        public static Boolean isLiked(CollectionInfo collectionInfo) {
            return null;
        }

        public static Integer likedCount(CollectionInfo collectionInfo) {
            return null;
        }

        public static void setLiked(CollectionInfo collectionInfo, boolean isLiked) {
        }

        public static Integer sortCapacityLimit(CollectionInfo collectionInfo) {
            return null;
        }

        /**
         * Both arguments must be non-null even though nothing is stored here.
         */
        public static void updateNameDesc(CollectionInfo collectionInfo, String name, String description) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(description, "description");
        }
    }
}
