/*
 * Holds typed references to the root ConstraintLayout and twenty-one child views of the
 * fragment_inbox layout. inflate and inflateInto inflate the layout and pass its root to bind,
 * which looks up every child by ID in a fixed order and hands them to the constructor in that same
 * order. If any lookup fails, bind stops at that ID and throws a NullPointerException carrying its
 * resource name, so no partly filled binding is ever returned. Besides the app bar, divider, top
 * background, message list and connection-state text, the fields form four sets sharing a stem
 * (followers, like, replies, system), each with an image, a text, a badge and a space view.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.BadgeView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.inbox.R;
import pdb.app.inbox.R;

public final class FragmentInboxBinding implements ViewBinding {
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached and without container layout
        // parameters.
        return inflateInto(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentInboxBinding inflateInto(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so inflate returns the layout's own
        // root rather than the parent; the parent only supplies layout parameters until the root
        // is added below.
        View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInboxBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding its ID; only a
        // full set of views reaches the return inside it.
        missingId:
        {
            id = R.id.appTopBar;
            // findChildViewById is generic, so the assignment casts to AppTopBar; a view with this
            // ID but another class throws ClassCastException rather than being reported as
            // missing.
            AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
            if (appTopBar == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The lookups run in character order of the ID names, with upper case sorting before
            // lower case so followerSpace precedes followersBadge; this order decides which ID is
            // reported when several are missing.
            id = R.id.followerSpace;
            View followerSpace = ViewBindings.findChildViewById(rootView, id);
            if (followerSpace == null) {
                break missingId;
            }

            id = R.id.followersBadge;
            BadgeView followersBadge = ViewBindings.findChildViewById(rootView, id);
            if (followersBadge == null) {
                break missingId;
            }

            id = R.id.ivFollowersInbox;
            PDBImageView ivFollowersInbox = ViewBindings.findChildViewById(rootView, id);
            if (ivFollowersInbox == null) {
                break missingId;
            }

            id = R.id.ivLikeInbox;
            PDBImageView ivLikeInbox = ViewBindings.findChildViewById(rootView, id);
            if (ivLikeInbox == null) {
                break missingId;
            }

            id = R.id.ivRepliesInbox;
            PDBImageView ivRepliesInbox = ViewBindings.findChildViewById(rootView, id);
            if (ivRepliesInbox == null) {
                break missingId;
            }

            id = R.id.ivSystemInbox;
            PDBImageView ivSystemInbox = ViewBindings.findChildViewById(rootView, id);
            if (ivSystemInbox == null) {
                break missingId;
            }

            // Example: if the layout lacks likeBadge, the eight lookups above succeed, this one
            // returns null, id still holds R.id.likeBadge, and the exception message ends with
            // that ID's full resource name.
            id = R.id.likeBadge;
            BadgeView likeBadge = ViewBindings.findChildViewById(rootView, id);
            if (likeBadge == null) {
                break missingId;
            }

            id = R.id.likeSpace;
            View likeSpace = ViewBindings.findChildViewById(rootView, id);
            if (likeSpace == null) {
                break missingId;
            }

            id = R.id.repliesBadge;
            BadgeView repliesBadge = ViewBindings.findChildViewById(rootView, id);
            if (repliesBadge == null) {
                break missingId;
            }

            id = R.id.repliesSpace;
            View repliesSpace = ViewBindings.findChildViewById(rootView, id);
            if (repliesSpace == null) {
                break missingId;
            }

            id = R.id.rvMessages;
            RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
            if (rvMessages == null) {
                break missingId;
            }

            id = R.id.systemBadge;
            BadgeView systemBadge = ViewBindings.findChildViewById(rootView, id);
            if (systemBadge == null) {
                break missingId;
            }

            id = R.id.systemSpace;
            View systemSpace = ViewBindings.findChildViewById(rootView, id);
            if (systemSpace == null) {
                break missingId;
            }

            id = R.id.topBg;
            View topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.tvFollowersInbox;
            PBDTextView tvFollowersInbox = ViewBindings.findChildViewById(rootView, id);
            if (tvFollowersInbox == null) {
                break missingId;
            }

            id = R.id.tvIMConnectState;
            PBDTextView tvIMConnectState = ViewBindings.findChildViewById(rootView, id);
            if (tvIMConnectState == null) {
                break missingId;
            }

            id = R.id.tvLikeInbox;
            PBDTextView tvLikeInbox = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeInbox == null) {
                break missingId;
            }

            id = R.id.tvRepliesInbox;
            PBDTextView tvRepliesInbox = ViewBindings.findChildViewById(rootView, id);
            if (tvRepliesInbox == null) {
                break missingId;
            }

            id = R.id.tvSystemInbox;
            PBDTextView tvSystemInbox = ViewBindings.findChildViewById(rootView, id);
            if (tvSystemInbox == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
            // ClassCastException, but only after every child lookup has passed. The arguments
            // follow the lookup order and must match the constructor's parameter order, since
            // several share a type.
            return new FragmentInboxBinding((ConstraintLayout) rootView, appTopBar, divider,
                    followerSpace, followersBadge, ivFollowersInbox, ivLikeInbox, ivRepliesInbox,
                    ivSystemInbox, likeBadge, likeSpace, repliesBadge, repliesSpace, rvMessages,
                    systemBadge, systemSpace, topBg, tvFollowersInbox, tvIMConnectState,
                    tvLikeInbox, tvRepliesInbox, tvSystemInbox);
        }
        // getResourceName returns the package:type/entry form of the ID and throws
        // Resources.NotFoundException if the resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Fields are declared after the methods; the constructor still assigns each final field
     * exactly once, so declaration order has no effect.
     */
    @NonNull
    public final AppTopBar appTopBar;

    @NonNull
    public final View divider;

    @NonNull
    public final View followerSpace;

    @NonNull
    public final BadgeView followersBadge;

    @NonNull
    public final PDBImageView ivFollowersInbox;

    @NonNull
    public final PDBImageView ivLikeInbox;

    @NonNull
    public final PDBImageView ivRepliesInbox;

    @NonNull
    public final PDBImageView ivSystemInbox;

    /**
     * The badge fields share the BadgeView type, so swapping two of them in the constructor call
     * would compile and bind the wrong view without any error.
     */
    @NonNull
    public final BadgeView likeBadge;

    @NonNull
    public final View likeSpace;

    @NonNull
    public final BadgeView repliesBadge;

    @NonNull
    public final View repliesSpace;

    @NonNull
    public final RecyclerView rvMessages;

    @NonNull
    public final BadgeView systemBadge;

    @NonNull
    public final View systemSpace;

    @NonNull
    public final View topBg;

    @NonNull
    public final PBDTextView tvFollowersInbox;

    @NonNull
    public final PBDTextView tvIMConnectState;

    @NonNull
    public final PBDTextView tvLikeInbox;

    @NonNull
    public final PBDTextView tvRepliesInbox;

    @NonNull
    public final PBDTextView tvSystemInbox;

    /**
     * Public, so code can build a binding from views it already holds; bind is the path that
     * checks that each view exists.
     */
    public FragmentInboxBinding(@NonNull ConstraintLayout root, @NonNull AppTopBar appTopBar,
                                 @NonNull View divider, @NonNull View followerSpace,
                                 @NonNull BadgeView followersBadge,
                                 @NonNull PDBImageView ivFollowersInbox,
                                 @NonNull PDBImageView ivLikeInbox,
                                 @NonNull PDBImageView ivRepliesInbox,
                                 @NonNull PDBImageView ivSystemInbox,
                                 @NonNull BadgeView likeBadge, @NonNull View likeSpace,
                                 @NonNull BadgeView repliesBadge, @NonNull View repliesSpace,
                                 @NonNull RecyclerView rvMessages, @NonNull BadgeView systemBadge,
                                 @NonNull View systemSpace, @NonNull View topBg,
                                 @NonNull PBDTextView tvFollowersInbox,
                                 @NonNull PBDTextView tvIMConnectState,
                                 @NonNull PBDTextView tvLikeInbox,
                                 @NonNull PBDTextView tvRepliesInbox,
                                 @NonNull PBDTextView tvSystemInbox) {
        // Stores every argument unchanged; no null checks run here, so only the @NonNull
        // annotations guard against nulls.
        this.root = root;
        this.appTopBar = appTopBar;
        this.divider = divider;
        this.followerSpace = followerSpace;
        this.followersBadge = followersBadge;
        this.ivFollowersInbox = ivFollowersInbox;
        this.ivLikeInbox = ivLikeInbox;
        this.ivRepliesInbox = ivRepliesInbox;
        this.ivSystemInbox = ivSystemInbox;
        this.likeBadge = likeBadge;
        this.likeSpace = likeSpace;
        this.repliesBadge = repliesBadge;
        this.repliesSpace = repliesSpace;
        this.rvMessages = rvMessages;
        this.systemBadge = systemBadge;
        this.systemSpace = systemSpace;
        this.topBg = topBg;
        this.tvFollowersInbox = tvFollowersInbox;
        this.tvIMConnectState = tvIMConnectState;
        this.tvLikeInbox = tvLikeInbox;
        this.tvRepliesInbox = tvRepliesInbox;
        this.tvSystemInbox = tvSystemInbox;
    }

    /**
     * The same object that getRoot returns; declared last but set first in the constructor.
     */
    @NonNull
    public final ConstraintLayout root;
}
