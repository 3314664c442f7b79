/*
 * Gives typed access to the views of the item_user layout. Both inflate overloads end in bind,
 * which can also take a view inflated elsewhere. bind resolves eleven child ids in a fixed order
 * and builds the object only when every one is found. Otherwise it throws, naming the first id
 * that failed. Fields are final and set once by the constructor.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.ChatEntranceView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.UserFollowIconStateView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.common.widgets.UserPostImagesLayout;
import pdb.app.profilebase.R;

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Barrier endAlign;

  @NonNull
  public final UserPostImagesLayout imagesContainer;

  @NonNull
  public final ChatEntranceView ivChat;

  @NonNull
  public final UserAvatarView ivCover;

  @NonNull
  public final UserFollowStateView ivFollowChatState;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by a lookup, because
   * the child search never matches the root view itself.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PronounTextView tvMBTI;

  @NonNull
  public final UsernameView tvTitle;

  @NonNull
  public final UserFollowIconStateView userStateView;

  @NonNull
  public final View viewOnline;

  public ItemUserBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Barrier endAlign, @NonNull UserPostImagesLayout imagesContainer,
      @NonNull ChatEntranceView ivChat, @NonNull UserAvatarView ivCover,
      @NonNull UserFollowStateView ivFollowChatState, @NonNull ConstraintLayout root,
      @NonNull PBDTextView tvDesc, @NonNull PronounTextView tvMBTI, @NonNull UsernameView tvTitle,
      @NonNull UserFollowIconStateView userStateView, @NonNull View viewOnline) {
    this.rootView = rootView;
    this.divider = divider;
    this.endAlign = endAlign;
    this.imagesContainer = imagesContainer;
    this.ivChat = ivChat;
    this.ivCover = ivCover;
    this.ivFollowChatState = ivFollowChatState;
    this.root = root;
    this.tvDesc = tvDesc;
    this.tvMBTI = tvMBTI;
    this.tvTitle = tvTitle;
    this.userStateView = userStateView;
    this.viewOnline = viewOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes from the XML produce no layout
   * params until the view is added to a container.
   */
  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root instead of the parent, while the
    // parent still supplies layout params. Attaching is then done by hand, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id at the first missing view.
    // For example, it holds R.id.endAlign when divider was found but endAlign was not, and control
    // jumps to the error code after the block.
    missingId: {
      id = R.id.divider;
      // The result is cast to the declared type at assignment, so a view of another class under
      // this id fails with ClassCastException instead of breaking to the missing-id error.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.endAlign;
      Barrier endAlign = ViewBindings.findChildViewById(rootView, id);
      if (endAlign == null) {
        break missingId;
      }

      id = R.id.imagesContainer;
      UserPostImagesLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.ivChat;
      ChatEntranceView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.ivCover;
      UserAvatarView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivFollowChatState;
      UserFollowStateView ivFollowChatState = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowChatState == null) {
        break missingId;
      }

      // Casting throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvMBTI;
      PronounTextView tvMBTI = ViewBindings.findChildViewById(rootView, id);
      if (tvMBTI == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      UsernameView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.userStateView;
      UserFollowIconStateView userStateView = ViewBindings.findChildViewById(rootView, id);
      if (userStateView == null) {
        break missingId;
      }

      id = R.id.viewOnline;
      View viewOnline = ViewBindings.findChildViewById(rootView, id);
      if (viewOnline == null) {
        break missingId;
      }

      return new ItemUserBinding((ConstraintLayout) rootView, divider, endAlign, imagesContainer,
          ivChat, ivCover, ivFollowChatState, root, tvDesc, tvMBTI, tvTitle, userStateView,
          viewOnline);
    }
    // getResourceName gives the package:type/entry form, so a missing divider produces a message
    // ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
