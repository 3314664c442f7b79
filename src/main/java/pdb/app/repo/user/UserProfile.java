package pdb.app.repo.user;

import java.util.List;

import pdb.app.repo.analysis.UserRoleBadge;
import pdb.app.repo.audios.Audio;
import pdb.app.repo.post.PostImage;

import unnamed.ListItem;

/**
 * User shown as a list item. Members with a DefaultImpls body may be left unimplemented; every
 * other member must be provided.
 */
public interface UserProfile extends ListItem {

    /**
     * Defaults return null for lists, strings and objects, not empty values, so callers must
     * null-check audioMessages, latestPostImages, roleBadges and the rest.
     */
    public static final class DefaultImpls {
        public static String bio(UserProfile $this) {
            return null;
        }

        public static List<Audio> audioMessages(UserProfile $this) {
            return null;
        }

        public static UserBehaviour behaviour(UserProfile $this) {
            return null;
        }

        public static String blockStatus(UserProfile $this) {
            return null;
        }

        public static CompatibilityRelation compatibilityRelation(UserProfile $this) {
            return null;
        }

        public static GenderStatus genderStatus(UserProfile $this) {
            return null;
        }

        /**
         * Pro status and the chat icon default to off.
         */
        public static boolean isProUser(UserProfile $this) {
            return false;
        }

        public static boolean showChatIcon(UserProfile $this) {
            return false;
        }

        /**
         * An implementation that doesn't override this always reports 0.
         */
        public static long lastSeen(UserProfile $this) {
            return 0;
        }

        public static List<PostImage> latestPostImages(UserProfile $this) {
            return null;
        }

        public static String mbti(UserProfile $this) {
            return null;
        }

        public static AgeStatus ageStatus(UserProfile $this) { return null; }
        public static UserRegion region(UserProfile $this) { return null; }
        public static List<UserRoleBadge> roleBadges(UserProfile $this) {
            return null;
        }
    }

    default AgeStatus ageStatus() {
        return DefaultImpls.ageStatus(this);
    }

    default List<Audio> audioMessages() {
        return DefaultImpls.audioMessages(this);
    }

    default UserBehaviour behaviour() {
        return DefaultImpls.behaviour(this);
    }

    default String bio() {
        return DefaultImpls.bio(this);
    }

    default String blockStatus() {
        return DefaultImpls.blockStatus(this);
    }

    default CompatibilityRelation compatibilityRelation() {
        return DefaultImpls.compatibilityRelation(this);
    }

    String coverUrl();

    String followStatus();

    default GenderStatus genderStatus() {
        return DefaultImpls.genderStatus(this);
    }

    String getId();

    default boolean isProUser() {
        return DefaultImpls.isProUser(this);
    }

    default long lastSeen() {
        return DefaultImpls.lastSeen(this);
    }

    default List<PostImage> latestPostImages() {
        return DefaultImpls.latestPostImages(this);
    }

    default String mbti() {
        return DefaultImpls.mbti(this);
    }

    String name();

    String personalities();

    default UserRegion region() {
        return DefaultImpls.region(this);
    }

    default List<UserRoleBadge> roleBadges() {
        return DefaultImpls.roleBadges(this);
    }

    default boolean showChatIcon() {
        return DefaultImpls.showChatIcon(this);
    }

    boolean showOnline();

    /**
     * Takes both relation statuses in one call. blockStatus() has a null default, while
     * followStatus() has none and must be implemented.
     */
    void updateRelationState(String followStatus, String blockStatus);

}
