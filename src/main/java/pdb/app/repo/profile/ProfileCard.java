/*
 * Describes a profile item shown in a list. Implementers must supply the id, title, description,
 * category icon URL and the raw mbti and xwx strings, while counters, flags and display strings
 * have defaults. Most default methods forward to a static helper in DefaultImpls, which returns
 * neutral values. The helpers build the mbti and xwx display strings by handing the raw value and
 * a fixed mask supplier to orDefault.
 */
package pdb.app.repo.profile;

import android.content.Context;

import unnamed.ExtensionsKt;
import unnamed.ListItem;

public interface ProfileCard extends ListItem {

    public static final class DefaultImpls {
        /**
         * Hands the raw mbti() value and the MaskMbti supplier to orDefault; xwxDisplay does the
         * same with MaskXwx.
         */
        public static String mbtiDisplay(ProfileCard $this) { return ExtensionsKt.orDefault($this.mbti(), MaskMbti.INSTANCE); }
        public static String xwxDisplay(ProfileCard $this) { return ExtensionsKt.orDefault($this.xwx(), MaskXwx.INSTANCE); }
        public static String coverUrl(ProfileCard $this) { return null; }
        /**
         * Comment, saved and vote counts default to -1, a value no real count takes, rather than
         * 0.
         */
        public static int commentCount(ProfileCard $this) { return -1; }
        public static int savedCount(ProfileCard $this) { return -1; }
        public static int voteCount(ProfileCard $this) { return -1; }
        public static boolean isVoteByMe(ProfileCard $this) { return false; }
        public static boolean isDiffVoteMode(ProfileCard $this) { return false; }
        public static boolean isCommented(ProfileCard $this) { return false; }
        public static boolean isSavedByMe(ProfileCard $this) { return false; }
        /**
         * Does nothing, so the default keeps no saved state and isSavedByMe still returns false
         * afterwards.
         */
        public static void setSavedByMe(ProfileCard $this, boolean savedByMe) { }
        /**
         * Voting is the one flag that defaults to true, so an implementer must override it to turn
         * voting off.
         */
        public static boolean allowVoting(ProfileCard $this) { return true; }

        public static boolean isFlagged(ProfileCard $this) { return false; }
    }

    default boolean allowVoting() {
        return DefaultImpls.allowVoting(this);
    }

    String catIconUrl();

    /** The kind of property the profile belongs to; none by default. */
    default String propertyID() {
        return null;
    }

    default boolean isPdbPage() {
        return false;
    }

    default int commentCount() {
        return DefaultImpls.commentCount(this);
    }

    default String coverUrl() {
        return DefaultImpls.coverUrl(this);
    }

    String desc(Context context);

    String id();

    default boolean isCommented() {
        return DefaultImpls.isCommented(this);
    }

    default boolean isDiffVoteMode() {
        return DefaultImpls.isDiffVoteMode(this);
    }

    default boolean isSavedByMe() {
        return DefaultImpls.isSavedByMe(this);
    }

    default boolean isVoteByMe() {
        return DefaultImpls.isVoteByMe(this);
    }

    String mbti();

    default String mbtiDisplay() {
        return DefaultImpls.mbtiDisplay(this);
    }

    default int savedCount() {
        return DefaultImpls.savedCount(this);
    }

    String title();

    default int voteCount() {
        return DefaultImpls.voteCount(this);
    }

    String xwx();

    default String xwxDisplay() {
        return DefaultImpls.xwxDisplay(this);
    }
}
