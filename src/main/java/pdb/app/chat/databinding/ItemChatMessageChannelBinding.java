/*
 * Binds a channel row in the chat list, whose root is a SwipeRevealLayout, and exposes seventeen
 * typed child views plus the root itself. inflate builds the row and hands it to bind. bind casts
 * the root first, then checks each child id in order, and constructs the object only when every
 * lookup succeeds; otherwise it throws a NullPointerException naming the first missing id. The
 * resulting fields are final and fixed for the life of the binding, which is what lets a list
 * holder reuse the row by updating these views.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.BadgeView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SwipeRevealLayout;
import pdb.app.blur.view.BackdropVisualEffectView;
import pdb.app.chat.R;
import pdb.app.common.billing.UsernameView;

public final class ItemChatMessageChannelBinding implements ViewBinding {
  /**
   * The inflated root, held as a SwipeRevealLayout and returned by getRoot.
   */
  @NonNull
  public final SwipeRevealLayout rootView;

  /**
   * Refers to the same object as rootView, under the name root; bind casts the root view once for
   * this field and again for rootView.
   */
  @NonNull
  public final SwipeRevealLayout root;

  @NonNull
  public final ConstraintLayout channelLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PDBImageView ivGroupLabel;

  @NonNull
  public final BadgeView tvBadge;

  @NonNull
  public final PBDTextView tvCoverView;

  @NonNull
  public final PBDTextView tvExpiredTimestamp;

  /**
   * Held as a FrameLayout, not a text view, so text methods are not available on this field.
   */
  @NonNull
  public final FrameLayout tvLeave;

  @NonNull
  public final PBDTextView tvMessageContent;

  /**
   * Like tvLeave, a FrameLayout; the text view for this row's mute state is tvMuteState.
   */
  @NonNull
  public final FrameLayout tvMute;

  @NonNull
  public final PBDTextView tvMuteState;

  /**
   * A UsernameView from the common billing package, looked up like every other child and required
   * in the same way.
   */
  @NonNull
  public final UsernameView tvName;

  @NonNull
  public final PBDTextView tvTimestamp;

  /**
   * The two BackdropVisualEffectView fields share a type, so their constructor positions must not
   * be swapped.
   */
  @NonNull
  public final BackdropVisualEffectView viewContentBlur;

  @NonNull
  public final BackdropVisualEffectView viewCoverBlur;

  @NonNull
  public final View viewOnline;

  public ItemChatMessageChannelBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull SwipeRevealLayout root, @NonNull ConstraintLayout channelLayout,
      @NonNull View divider, @NonNull PDBImageView ivCover, @NonNull PDBImageView ivGroupLabel,
      @NonNull BadgeView tvBadge, @NonNull PBDTextView tvCoverView,
      @NonNull PBDTextView tvExpiredTimestamp, @NonNull FrameLayout tvLeave,
      @NonNull PBDTextView tvMessageContent, @NonNull FrameLayout tvMute,
      @NonNull PBDTextView tvMuteState, @NonNull UsernameView tvName,
      @NonNull PBDTextView tvTimestamp, @NonNull BackdropVisualEffectView viewContentBlur,
      @NonNull BackdropVisualEffectView viewCoverBlur, @NonNull View viewOnline) {
    this.rootView = rootView;
    this.root = root;
    this.channelLayout = channelLayout;
    this.divider = divider;
    this.ivCover = ivCover;
    this.ivGroupLabel = ivGroupLabel;
    this.tvBadge = tvBadge;
    this.tvCoverView = tvCoverView;
    this.tvExpiredTimestamp = tvExpiredTimestamp;
    this.tvLeave = tvLeave;
    this.tvMessageContent = tvMessageContent;
    this.tvMute = tvMute;
    this.tvMuteState = tvMuteState;
    this.tvName = tvName;
    this.tvTimestamp = tvTimestamp;
    this.viewContentBlur = viewContentBlur;
    this.viewCoverBlur = viewCoverBlur;
    this.viewOnline = viewOnline;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the row's layout params come only from a container that adds it
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; adding happens only in the branch below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_message_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageChannelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a layout whose root is not a SwipeRevealLayout
      // throws ClassCastException before any missing child is reported.
      SwipeRevealLayout root = (SwipeRevealLayout) rootView;

      id = R.id.channelLayout;
      ConstraintLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivGroupLabel;
      PDBImageView ivGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupLabel == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      BadgeView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvCoverView;
      PBDTextView tvCoverView = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverView == null) {
        break missingId;
      }

      // The field tvExpiredTimestamp is filled from the id spelled R.id.tvExipredTimestamp, so the
      // layout must declare the id in that exact spelling.
      id = R.id.tvExipredTimestamp;
      PBDTextView tvExpiredTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredTimestamp == null) {
        break missingId;
      }

      id = R.id.tvLeave;
      FrameLayout tvLeave = ViewBindings.findChildViewById(rootView, id);
      if (tvLeave == null) {
        break missingId;
      }

      id = R.id.tvMessageContent;
      PBDTextView tvMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageContent == null) {
        break missingId;
      }

      id = R.id.tvMute;
      FrameLayout tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tvMuteState;
      PBDTextView tvMuteState = ViewBindings.findChildViewById(rootView, id);
      if (tvMuteState == null) {
        break missingId;
      }

      id = R.id.tvName;
      UsernameView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      PBDTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.viewContentBlur;
      // Assigning a lookup result to a concrete type checks its class; a view of another class
      // under this id throws ClassCastException rather than counting as missing.
      BackdropVisualEffectView viewContentBlur = ViewBindings.findChildViewById(rootView, id);
      if (viewContentBlur == null) {
        break missingId;
      }

      id = R.id.viewCoverBlur;
      BackdropVisualEffectView viewCoverBlur = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverBlur == null) {
        break missingId;
      }

      id = R.id.viewOnline;
      View viewOnline = ViewBindings.findChildViewById(rootView, id);
      if (viewOnline == null) {
        break missingId;
      }

      // rootView is cast again for the first argument and root passes the earlier cast, so both
      // fields end up pointing at one view.
      return new ItemChatMessageChannelBinding((SwipeRevealLayout) rootView, root, channelLayout,
          divider, ivCover, ivGroupLabel, tvBadge, tvCoverView, tvExpiredTimestamp, tvLeave,
          tvMessageContent, tvMute, tvMuteState, tvName, tvTimestamp, viewContentBlur,
          viewCoverBlur, viewOnline);
    }
    // id is the last id assigned before the break; if every child up to viewCoverBlur exists and
    // viewOnline is absent, the exception names viewOnline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
