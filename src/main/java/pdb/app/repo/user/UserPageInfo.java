/*
 * Describes a user page entry with a title, counts, cover URLs, a profile id and a type string.
 * isPDBPage is true when the type equals "pdbPage", ignoring case. The Companion singleton keeps a
 * per-user boolean in the default ConfigManager, under a key made of a fixed prefix plus the user
 * ID.
 */
package pdb.app.repo.user;

import android.content.Context;

import java.util.List;

import unnamed.ConfigManager;
import kotlin.text.StringsKt;

public interface UserPageInfo {
    PageCreateSeenStore Companion = PageCreateSeenStore.INSTANCE;

    public static final class PageCreateSeenStore {
        public static final PageCreateSeenStore INSTANCE = new PageCreateSeenStore();
        public final boolean isPageCreateSeen(String userID) {
            // A key that was never written reads as false, so a user counts as unseen until
            // markPageCreateSeen runs for that ID.
            return ConfigManager.getDefault().getBoolean("pdbPageCreateSeen_" + userID, false);
        }

        public final void markPageCreateSeen(String userID) {
            ConfigManager.getDefault().putBoolean("pdbPageCreateSeen_" + userID, true);
        }
    }
    public static final class DefaultImpls {
        public static boolean isPDBPage(UserPageInfo $this) { return StringsKt.equals("pdbPage", $this.type(), true); }
    }

    String countDesc();

    int countInfo();

    List<Object> coverUrls();

    default boolean isPDBPage() {
        return DefaultImpls.isPDBPage(this);
    }

    String profileId();

    String title(Context context);

    String type();
}
