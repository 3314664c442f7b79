/*
 * Wraps one inflated view tree in an object whose final fields point straight at its children, so
 * callers skip repeated findViewById calls. Creation runs inflate, then bind, then the
 * constructor: inflate builds the tree from R.layout.fragment_inbox_notify, bind finds all 21
 * required children by id and fails fast on the first one absent, and the constructor only stores
 * what bind found. The children fall into four sets named followers, like, replies and system,
 * each with an image view, a text view, a badge and a plain spacer view, beside a refresh layout
 * and a message list.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.BadgeView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.inbox.R;

/**
 * Instances do not change once built: every field is final and assigned once in the constructor,
 * and implementing ViewBinding lets generic code reach the root through getRoot.
 */
public final class FragmentInboxNotifyBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so binding a tree with another root type
   * fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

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

  @NonNull
  public final BadgeView likeBadge;

  @NonNull
  public final View likeSpace;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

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
  public final Space topSafeSpace;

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

  public FragmentInboxNotifyBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View followerSpace, @NonNull BadgeView followersBadge,
      @NonNull PDBImageView ivFollowersInbox, @NonNull PDBImageView ivLikeInbox,
      @NonNull PDBImageView ivRepliesInbox, @NonNull PDBImageView ivSystemInbox,
      @NonNull BadgeView likeBadge, @NonNull View likeSpace,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull BadgeView repliesBadge,
      @NonNull View repliesSpace, @NonNull RecyclerView rvMessages, @NonNull BadgeView systemBadge,
      @NonNull View systemSpace, @NonNull Space topSafeSpace,
      @NonNull PBDTextView tvFollowersInbox, @NonNull PBDTextView tvIMConnectState,
      @NonNull PBDTextView tvLikeInbox, @NonNull PBDTextView tvRepliesInbox,
      @NonNull PBDTextView tvSystemInbox) {
    this.rootView = rootView;
    this.divider = divider;
    this.followerSpace = followerSpace;
    this.followersBadge = followersBadge;
    this.ivFollowersInbox = ivFollowersInbox;
    this.ivLikeInbox = ivLikeInbox;
    this.ivRepliesInbox = ivRepliesInbox;
    this.ivSystemInbox = ivSystemInbox;
    this.likeBadge = likeBadge;
    this.likeSpace = likeSpace;
    this.refreshLayout = refreshLayout;
    this.repliesBadge = repliesBadge;
    this.repliesSpace = repliesSpace;
    this.rvMessages = rvMessages;
    this.systemBadge = systemBadge;
    this.systemSpace = systemSpace;
    this.topSafeSpace = topSafeSpace;
    this.tvFollowersInbox = tvFollowersInbox;
    this.tvIMConnectState = tvIMConnectState;
    this.tvLikeInbox = tvLikeInbox;
    this.tvRepliesInbox = tvRepliesInbox;
    this.tvSystemInbox = tvSystemInbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
   * params, so the root gets params only when it is later added to a container.
   */
  @NonNull
  public static FragmentInboxNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent serves only to build the root's layout
    // params and the returned view is the root itself, ready to bind; attachment is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_inbox_notify, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so an inflated tree lacking a child throws here
    // rather than yielding a partial binding.
    return bind(root);
  }

  /**
   * Searches run in field order and only the first failure is reported: if both likeBadge and
   * rvMessages are absent, the message names likeBadge and rvMessages is never searched.
   */
  @NonNull
  public static FragmentInboxNotifyBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // The block's normal exit is the return at its end; every break skips to the error path after
    // it. The label shares its name with a local String below, which Java allows because labels
    // and variables live in separate namespaces.
    missingId: {
      // id is set before each search so that, when the search returns null, the break leaves id
      // naming exactly that child.
      id = R.id.divider;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when rootView is not a ViewGroup; in that case this first lookup fails and
      // divider is the id reported.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.followerSpace;
      View followerSpace = ViewBindings.findChildViewById(rootView, id);
      if (followerSpace == null) {
        break missingId;
      }

      id = R.id.followersBadge;
      // The result type is inferred from the variable, so a child with this id but another class
      // throws ClassCastException at this assignment instead of breaking to the missing-view
      // error.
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

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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
      // Searched from rootView, not from inside refreshLayout, so the check passes wherever the
      // list sits in the tree below the root.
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

      id = R.id.topSafeSpace;
      Space topSafeSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSafeSpace == null) {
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

      // Reached only when all 21 lookups returned non-null; the cast is the one point where the
      // root's own type is checked.
      return new FragmentInboxNotifyBinding((ConstraintLayout) rootView, divider, followerSpace,
          followersBadge, ivFollowersInbox, ivLikeInbox, ivRepliesInbox, ivSystemInbox, likeBadge,
          likeSpace, refreshLayout, repliesBadge, repliesSpace, rvMessages, systemBadge, systemSpace,
          topSafeSpace, tvFollowersInbox, tvIMConnectState, tvLikeInbox, tvRepliesInbox,
          tvSystemInbox);
    }
    // getResourceName renders the id in package:type/entry form, so a missing refreshLayout gives
    // a message ending in id/refreshLayout after the package name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing child as a NullPointerException whose message carries the name
    // resolved above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
