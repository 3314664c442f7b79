package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import pdb.app.common.rate.InAppRateSheet;
import pdb.app.repo.collections.CollectionInfo;

public final class ShareLinkBuilder {
    public static final ShareLinkBuilder INSTANCE = new ShareLinkBuilder();

    /**
     * Every URL built below starts from this value, which DomainSupplier supplies.
     */
    public static final oe2 domain$delegate = mf2.a(DomainSupplier.INSTANCE);

    public final String getBaseUrl() {
        return (String) domain$delegate.getValue();
    }

    /**
     * personality is required, while pid and cat are optional and cat goes out under the name cid.
     * Example: personality "INTJ", pid null and cat "3" give base +
     * "/profile?personality=INTJ&cid=3".
     */
    public final String buildPersonalityUrl(String personality, String pid, String cat) {
        u32.h(personality, "personality");
        StringBuilder builder = new StringBuilder();
        builder.append(ShareLinkBuilder.INSTANCE.getBaseUrl());
        builder.append("/profile?personality=");
        builder.append(personality);
        if(pid != null) {
            builder.append("&pid=");
            builder.append(pid);
        }
        if(cat != null) {
            builder.append("&cid=");
            builder.append(cat);
        }
        String s = builder.toString();
        u32.g(s, "StringBuilder().apply(builderAction).toString()");
        return s;
    }

    public final String buildProfileLink(String pid, String cid) {
        u32.h(pid, "pid");
        u32.h(cid, "cid");
        String s = this.getBaseUrl() + "/profile?pid=" + pid + "&cid=" + cid;
        u32.g(s, "StringBuilder().apply(builderAction).toString()");
        return s;
    }

    /**
     * Each share method logs a "share" analytics event with content_type and item_id before
     * returning the URL, so calling one only to build a link still records a share.
     */
    public final String shareBoard(String boardId, String boardName) {
        u32.h(boardId, "boardId");
        u32.h(boardName, "boardName");
        String slug = this.slugify(boardName);
        FirebaseAnalytics analytics = h6.a(w81.a);
        wc3 params = new wc3();
        params.b("content_type", "board");
        params.b("item_id", boardId);
        analytics.a("share", params.a());
        return this.getBaseUrl() + "/topic/" + boardId + "/" + slug;
    }

    public final String shareCollection(CollectionInfo collection) {
        u32.h(collection, "collection");
        FirebaseAnalytics analytics = h6.a(w81.a);
        wc3 params = new wc3();
        params.b("content_type", "collection");
        params.b("item_id", collection.id());
        analytics.a("share", params.a());
        return this.getBaseUrl() + "/collection/" + collection.id() + "/" + this.slugify(collection.name());
    }

    public final String shareComment(String commentId, String profileId) {
        u32.h(commentId, "commentId");
        u32.h(profileId, "profileId");
        FirebaseAnalytics analytics = h6.a(w81.a);
        wc3 params = new wc3();
        params.b("content_type", "comment");
        params.b("item_id", commentId);
        analytics.a("share", params.a());
        return this.getBaseUrl() + "/comment/" + commentId + "?profileID=" + profileId;
    }

    public final String sharePost(String postId, String boardId) {
        u32.h(postId, "postId");
        u32.h(boardId, "boardId");
        FirebaseAnalytics analytics = h6.a(w81.a);
        wc3 params = new wc3();
        params.b("content_type", "post");
        params.b("item_id", postId);
        analytics.a("share", params.a());
        return this.getBaseUrl() + "/post/" + postId + "?boardID=" + boardId;
    }

    public final String shareProfile(String profileId, String profileName, String subcategory) {
        u32.h(profileId, "profileId");
        u32.h(profileName, "profileName");
        u32.h(subcategory, "subcategory");
        String slug = this.slugify(profileName);
        FirebaseAnalytics analytics = h6.a(w81.a);
        wc3 params = new wc3();
        params.b("content_type", "profile");
        params.b("item_id", profileId);
        analytics.a("share", params.a());
        // Example: profileName "Blue Sky 2" with subcategory "Film & TV" gives
        // /profile/{id}/blue-sky-2-film-tv-mbti-personality-type.
        return this.getBaseUrl() + "/profile/" + profileId + "/" + slug + "-" + this.slugify(subcategory) + "-mbti-personality-type";
    }

    public final String shareSubcategory(String pid, String cid, String subCatId) {
        u32.h(pid, "pid");
        u32.h(cid, "cid");
        u32.h(subCatId, "subCatId");
        FirebaseAnalytics analytics = h6.a(w81.a);
        wc3 params = new wc3();
        params.b("content_type", "subcategory");
        params.b("item_id", subCatId);
        analytics.a("share", params.a());
        return this.getBaseUrl() + "/profile?pid=" + pid + "&cid=" + cid + "&sub_cat_id=" + subCatId;
    }

    public final String shareUser(String userId) {
        u32.h(userId, "userId");
        FirebaseAnalytics analytics = h6.a(w81.a);
        wc3 params = new wc3();
        params.b("content_type", "user");
        params.b("item_id", userId);
        analytics.a("share", params.a());
        return this.getBaseUrl() + "/user/" + userId;
    }

    /**
     * Locale.ROOT keeps lower-casing independent of the device locale, where the Turkish dotted
     * and dotless i would otherwise change letters. Characters outside 0-9, a-z and space are
     * dropped first, then each run of spaces becomes one hyphen. So "Film & TV" becomes "film-tv"
     * and "Café" becomes "caf", and a leading or trailing space leaves a hyphen at that end.
     */
    public final String slugify(String text) {
        String s = text.toLowerCase(Locale.ROOT);
        u32.g(s, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        return new yw3("\\s+").replace(new yw3("[^0-9a-z ]").replace(s, ""), "-");
    }

    public final void shareText(Context context, String url, Lifecycle lifecycle, String title) {
        u32.h(context, "context");
        u32.h(url, "url");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", url);
        intent.setType("text/plain");
        if(lifecycle != null) {
            // Offers the rate sheet once the user comes back from the share target.
            vu3 observerRef = new vu3();
            // isPause ignores the ON_RESUME that addObserver delivers at once when the lifecycle
            // is already resumed. Only a resume after a pause, that is a return from the share
            // target, shows the sheet.
            su3 isPause = new su3();
            // The observer reads itself back from observerRef to unregister, because a lambda
            // cannot refer to itself.
            LifecycleEventObserver lifecycleObserver = (LifecycleOwner owner, Lifecycle.Event event) -> {
                u32.h(observerRef, "$observer");
                u32.h(isPause, "$isPause");
                u32.h(lifecycle, "$lifecycle");
                u32.h(owner, "<anonymous parameter 0>");
                u32.h(event, "event");
                // On destroy it unregisters without showing anything.
                if(event == Lifecycle.Event.ON_DESTROY) {
                    LifecycleEventObserver registered = (LifecycleEventObserver)observerRef.element;
                    if(registered != null) {
                        lifecycle.removeObserver(registered);
                    }
                    return;
                }
                if(event == Lifecycle.Event.ON_PAUSE) {
                    isPause.element = true;
                    return;
                }
                if(event == Lifecycle.Event.ON_RESUME && isPause.element) {
                    // The observer is removed first, so the sheet is offered at most once per
                    // shareText call.
                    LifecycleEventObserver registered = (LifecycleEventObserver)observerRef.element;
                    if(registered != null) {
                        lifecycle.removeObserver(registered);
                    }
                    Activity activity = ActivityTracker.currentActivity();
                    // The sheet needs a FragmentManager, so nothing is shown unless the current
                    // activity is a FragmentActivity.
                    FragmentActivity fragmentActivity = activity instanceof FragmentActivity ? ((FragmentActivity)activity) : null;
                    if(fragmentActivity != null) {
                        InAppRateSheet.RateSheetLauncher rateSheet = InAppRateSheet.launcher;
                        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                        u32.g(fragmentManager, "ac.supportFragmentManager");
                        rateSheet.show(fragmentManager, "ShareResources");
                    }
                }
            };
            // This is set before addObserver because events can be delivered during that call, and
            // the handler reads observerRef.
            observerRef.element = lifecycleObserver;
            lifecycle.addObserver(lifecycleObserver);
        }
        Intent chooser = Intent.createChooser(intent, null);
        // A failure to start the chooser is logged, not thrown. The observer then stays registered
        // until the next pause and resume, or destroy.
        try {
            context.startActivity(chooser);
        }
        catch(Throwable e) {
            AppLog.INSTANCE.error("Share", e);
        }
    }

    /**
     * Bit 4 sets lifecycle to null and bit 8 sets title to null. Context and url always pass
     * through, and marker is ignored.
     */
    public static void shareText$default(ShareLinkBuilder builder, Context context, String url, Lifecycle lifecycle, String title, int mask, Object marker) {
        if((mask & 4) != 0) {
            lifecycle = null;
        }
        if((mask & 8) != 0) {
            title = null;
        }
        builder.shareText(context, url, lifecycle, title);
    }
}
