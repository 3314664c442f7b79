/*
 * Builds share URLs on a base domain resolved once, and opens the system share sheet. Each share
 * method other than shareText first logs a Firebase Analytics share event, with content_type
 * naming the kind of item and item_id set to one of its ids, and then returns the URL.
 * buildPersonalityUrl and buildProfileLink only build the URL. Names used in paths go through
 * slugify. shareText can also watch a lifecycle so that, after the user leaves for the share
 * target and comes back, an in-app rate sheet is shown.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;

import java.util.Locale;

import pdb.app.common.rate.InAppRateSheet;
import pdb.app.repo.collections.CollectionInfo;

public final class ShareLinkBuilder {
    public static final ShareLinkBuilder INSTANCE = new ShareLinkBuilder();

    /**
     * Kotlin lazy in its default synchronized mode runs DomainSupplier only on first access, so
     * the feature flag is read once and later flag changes do not alter the domain for the rest of
     * the process.
     */
    public static final Lazy domain$delegate = LazyKt.lazy(DomainSupplier.INSTANCE);

    public static String getBaseUrl() {
        return (String) domain$delegate.getValue();
    }

    /**
     * Starts from the base URL and adds pid and cid only when they are non-null, with cat sent as
     * the cid parameter. For example, personality INTJ, pid 12 and cat null give base +
     * /profile?personality=INTJ&pid=12. Values are appended verbatim, with no encoding.
     */
    public static String buildPersonalityUrl(String personality, String pid, String cat) {
        Intrinsics.checkNotNullParameter(personality, "personality");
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
        String url = builder.toString();
        Intrinsics.checkNotNullExpressionValue(url, "StringBuilder().apply(builderAction).toString()");
        return url;
    }

    /**
     * Both ids are required and appended verbatim, so pid 7 and cid 3 give base +
     * /profile?pid=7&cid=3.
     */
    public static String buildProfileLink(String pid, String cid) {
        Intrinsics.checkNotNullParameter(pid, "pid");
        Intrinsics.checkNotNullParameter(cid, "cid");
        String url = getBaseUrl() + "/profile?pid=" + pid + "&cid=" + cid;
        Intrinsics.checkNotNullExpressionValue(url, "StringBuilder().apply(builderAction).toString()");
        return url;
    }

    public static String shareBoard(String boardId, String boardName) {
        Intrinsics.checkNotNullParameter(boardId, "boardId");
        Intrinsics.checkNotNullParameter(boardName, "boardName");
        String slug = slugify(boardName);
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", "board");
        params.param("item_id", boardId);
        analytics.logEvent("share", params.getBundle());
        // The path is /topic/{boardId}/{slug}, so id 9 and name Night Owls give base +
        // /topic/9/night-owls.
        return getBaseUrl() + "/topic/" + boardId + "/" + slug;
    }

    public static String shareCollection(CollectionInfo collection) {
        Intrinsics.checkNotNullParameter(collection, "collection");
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", "collection");
        params.param("item_id", collection.id());
        analytics.logEvent("share", params.getBundle());
        return getBaseUrl() + "/collection/" + collection.id() + "/" + slugify(collection.name());
    }

    public static String shareComment(String commentId, String profileId) {
        Intrinsics.checkNotNullParameter(commentId, "commentId");
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", "comment");
        params.param("item_id", commentId);
        analytics.logEvent("share", params.getBundle());
        // The profile id travels as the profileID query parameter, with that exact casing, just as
        // sharePost uses boardID.
        return getBaseUrl() + "/comment/" + commentId + "?profileID=" + profileId;
    }

    public static String sharePost(String postId, String boardId) {
        Intrinsics.checkNotNullParameter(postId, "postId");
        Intrinsics.checkNotNullParameter(boardId, "boardId");
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", "post");
        params.param("item_id", postId);
        analytics.logEvent("share", params.getBundle());
        return getBaseUrl() + "/post/" + postId + "?boardID=" + boardId;
    }

    public static String shareProfile(String profileId, String profileName, String subcategory) {
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        Intrinsics.checkNotNullParameter(profileName, "profileName");
        Intrinsics.checkNotNullParameter(subcategory, "subcategory");
        String slug = slugify(profileName);
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", "profile");
        params.param("item_id", profileId);
        analytics.logEvent("share", params.getBundle());
        // Two slugs are joined by a hyphen and followed by a fixed suffix. Id 5, name Ada Lane and
        // subcategory Math Club give base + /profile/5/ada-lane-math-club-mbti-personality-type.
        return getBaseUrl() + "/profile/" + profileId + "/" + slug + "-" + slugify(subcategory) + "-mbti-personality-type";
    }

    public static String shareSubcategory(String pid, String cid, String subCatId) {
        Intrinsics.checkNotNullParameter(pid, "pid");
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(subCatId, "subCatId");
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", "subcategory");
        // The event's item_id is the subcategory id, not pid or cid.
        params.param("item_id", subCatId);
        analytics.logEvent("share", params.getBundle());
        return getBaseUrl() + "/profile?pid=" + pid + "&cid=" + cid + "&sub_cat_id=" + subCatId;
    }

    public static String shareUser(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder params = new ParametersBuilder();
        params.param("content_type", "user");
        params.param("item_id", userId);
        analytics.logEvent("share", params.getBundle());
        return getBaseUrl() + "/user/" + userId;
    }

    /**
     * Lower-cases with the root locale so the result does not depend on the device language. It
     * then drops everything except ASCII digits, letters and spaces, and turns each run of spaces
     * into one hyphen, so "Café  & Co." becomes "caf-co". Tabs and other whitespace are already
     * removed by the first step. Leading or trailing spaces leave leading or trailing hyphens, and
     * input with no kept characters yields an empty slug.
     */
    public static String slugify(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        return new Regex("\\s+").replace(new Regex("[^0-9a-z ]").replace(lower, ""), "-");
    }

    public static void shareText(Context context, String url, Lifecycle lifecycle, String title) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        // A plain-text ACTION_SEND intent whose only extra is the URL.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        if(lifecycle != null) {
            // Offers the rate sheet once the user comes back from the share target.
            Ref.ObjectRef observerRef = new Ref.ObjectRef();
            // The observer is stored in observerRef after it is created so the lambda can later
            // remove itself, and isPause records that the lifecycle paused after registration.
            Ref.BooleanRef isPause = new Ref.BooleanRef();
            LifecycleEventObserver lifecycleObserver = (LifecycleOwner owner, Lifecycle.Event event) -> {
                Intrinsics.checkNotNullParameter(observerRef, "$observer");
                Intrinsics.checkNotNullParameter(isPause, "$isPause");
                Intrinsics.checkNotNullParameter(lifecycle, "$lifecycle");
                Intrinsics.checkNotNullParameter(owner, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(event, "event");
                // On destroy the observer only removes itself, so a share the user never returned
                // from shows no sheet.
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
                // Requiring a prior pause skips the ON_RESUME that addObserver replays when the
                // lifecycle is already resumed. The first resume after a pause removes the
                // observer, so the sheet is offered at most once per call.
                if(event == Lifecycle.Event.ON_RESUME && isPause.element) {
                    LifecycleEventObserver registered = (LifecycleEventObserver)observerRef.element;
                    if(registered != null) {
                        lifecycle.removeObserver(registered);
                    }
                    Activity activity = ActivityTracker.currentActivity();
                    // The sheet needs a support FragmentManager, so it is shown only when the
                    // current activity is a FragmentActivity, and otherwise nothing happens.
                    FragmentActivity fragmentActivity = activity instanceof FragmentActivity ? ((FragmentActivity)activity) : null;
                    if(fragmentActivity != null) {
                        InAppRateSheet.RateSheetLauncher rateSheet = InAppRateSheet.RateSheetLauncher;
                        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "ac.supportFragmentManager");
                        rateSheet.show(fragmentManager, "ShareResources");
                    }
                }
            };
            observerRef.element = lifecycleObserver;
            // Registered before the chooser starts, so the pause that follows the chooser opening
            // is seen.
            lifecycle.addObserver(lifecycleObserver);
        }
        Intent chooser = Intent.createChooser(intent, null);
        try {
            // Any failure to start the chooser is logged under Share instead of reaching the
            // caller.
            context.startActivity(chooser);
        }
        catch(Throwable e) {
            Logger.error("Share", e);
        }
    }

    /**
     * Fills defaults from the mask: bit 4 clears lifecycle and bit 8 clears title, so mask 12
     * calls shareText(context, url, null, null).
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
