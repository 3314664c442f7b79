/*
 * Wraps the item_ai_friends_follow layout: a ConstraintLayout root plus eleven child views, two of
 * them of the same type, UserFollowStateView, under the separate ids userStateView and
 * ivFollowChatState. Callers get an instance from either inflate overload, which inflate the
 * layout detached and optionally add it to a parent, or from bind on a view they already have.
 * bind looks up each id in declaration order and throws a NullPointerException naming the first
 * absent one. Only a fully resolved binding is ever built.
 */
package pdb.app.fundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import pdb.app.base.wigets.ChatEntranceView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.common.widgets.UserPostImagesLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.fundation.R;

/**
 * Binding for item_ai_friends_follow.xml.
 */
public final class ItemAiFriendsFollowBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, the one accessor the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserAvatarView ivCover;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final UsernameView titleView;

  @NonNull
  public final PronounTextView tvMBTI;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final View viewOnline;

  @NonNull
  public final ImageView ivFollowState;

  /**
   * Both this field and ivFollowChatState are UserFollowStateView, so they are told apart only by
   * their ids, R.id.userStateView and R.id.ivFollowChatState.
   */
  @NonNull
  public final UserFollowStateView userStateView;

  @NonNull
  public final UserFollowStateView ivFollowChatState;

  @NonNull
  public final ChatEntranceView ivChat;

  @NonNull
  public final UserPostImagesLayout imagesContainer;

  /**
   * Private: bind is the only caller, and it passes views it has already checked for null.
   */
  private ItemAiFriendsFollowBinding(@NonNull ConstraintLayout rootView, @NonNull UserAvatarView ivCover, @NonNull PBDTextView tvName, @NonNull UsernameView titleView, @NonNull PronounTextView tvMBTI, @NonNull PBDTextView tvDesc, @NonNull View viewOnline, @NonNull ImageView ivFollowState, @NonNull UserFollowStateView userStateView, @NonNull UserFollowStateView ivFollowChatState, @NonNull ChatEntranceView ivChat, @NonNull UserPostImagesLayout imagesContainer) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.titleView = titleView;
    this.tvMBTI = tvMBTI;
    this.tvDesc = tvDesc;
    this.viewOnline = viewOnline;
    this.ivFollowState = ivFollowState;
    this.userStateView = userStateView;
    this.ivFollowChatState = ivFollowChatState;
    this.ivChat = ivChat;
    this.imagesContainer = imagesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiFriendsFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the XML root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiFriendsFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach forced to false so that root is the layout itself. If attachToParent is
    // true, the parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_ai_friends_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiFriendsFollowBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks to the shared error path with id still set to the failed lookup. For
    // example, if every view up to tvDesc exists but viewOnline does not, the message names
    // viewOnline and none of the later ids are tried.
    missingId: {
      id = R.id.ivCover;
      UserAvatarView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.titleView;
      UsernameView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvMBTI;
      PronounTextView tvMBTI = ViewBindings.findChildViewById(rootView, id);
      if (tvMBTI == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.viewOnline;
      View viewOnline = ViewBindings.findChildViewById(rootView, id);
      if (viewOnline == null) {
        break missingId;
      }

      id = R.id.ivFollowState;
      ImageView ivFollowState = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowState == null) {
        break missingId;
      }

      id = R.id.userStateView;
      UserFollowStateView userStateView = ViewBindings.findChildViewById(rootView, id);
      if (userStateView == null) {
        break missingId;
      }

      id = R.id.ivFollowChatState;
      UserFollowStateView ivFollowChatState = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowChatState == null) {
        break missingId;
      }

      id = R.id.ivChat;
      ChatEntranceView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.imagesContainer;
      UserPostImagesLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw a
      // ClassCastException.
      return new ItemAiFriendsFollowBinding((ConstraintLayout) rootView, ivCover, tvName, titleView, tvMBTI, tvDesc, viewOnline, ivFollowState, userStateView, ivFollowChatState, ivChat, imagesContainer);
    }
    // Converts the numeric id of the first missing view to its package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
