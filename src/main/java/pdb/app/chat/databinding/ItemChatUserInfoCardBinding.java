/*
 * Binds the item_chat_user_info_card layout, whose ConstraintLayout root holds eight required
 * children of mixed custom view types. Either inflate overload delegates to bind, which resolves
 * the children in a fixed order. It either returns a binding holding all of them or throws naming
 * the first id it could not find. The fields are final and set once in the constructor, so a
 * binding stays tied to one inflated view tree.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.blur.view.BackdropVisualEffectView;
import pdb.app.chat.R;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.common.widgets.UserPostImagesLayout;

public final class ItemChatUserInfoCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BackdropVisualEffectView imageBlur;

  @NonNull
  public final UserPostImagesLayout imagesContainer;

  @NonNull
  public final UserAvatarView ivCover;

  /**
   * Aliases rootView: bind stores the root itself here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout status;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PronounTextView tvMBTI;

  @NonNull
  public final UsernameView tvTitle;

  @NonNull
  public final UserFollowStateView userStateView;

  @NonNull
  public final View viewOnline;

  /**
   * Stores the references as given without checking them; bind is the path that gets all of them
   * from one inflated tree.
   */
  public ItemChatUserInfoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackdropVisualEffectView imageBlur,
      @NonNull UserPostImagesLayout imagesContainer, @NonNull UserAvatarView ivCover,
      @NonNull ConstraintLayout status, @NonNull PBDTextView tvDesc,
      @NonNull PronounTextView tvMBTI, @NonNull UsernameView tvTitle,
      @NonNull UserFollowStateView userStateView, @NonNull View viewOnline) {
    this.rootView = rootView;
    this.imageBlur = imageBlur;
    this.imagesContainer = imagesContainer;
    this.ivCover = ivCover;
    this.status = status;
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

  @NonNull
  public static ItemChatUserInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build LayoutParams from, so the root's
    // layout_ attributes in the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatUserInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root, which bind needs; with true it would
    // return the parent.
    View root = inflater.inflate(R.layout.item_chat_user_info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatUserInfoCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imageBlur;
      // findChildViewById is generic, so a view with this id but another class fails with
      // ClassCastException at this assignment rather than yielding null.
      BackdropVisualEffectView imageBlur = ViewBindings.findChildViewById(rootView, id);
      if (imageBlur == null) {
        break missingId;
      }

      id = R.id.imagesContainer;
      UserPostImagesLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.ivCover;
      UserAvatarView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root is cast here and again in the constructor call; both casts need the layout's top
      // element to be a ConstraintLayout.
      ConstraintLayout status = (ConstraintLayout) rootView;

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
      UserFollowStateView userStateView = ViewBindings.findChildViewById(rootView, id);
      if (userStateView == null) {
        break missingId;
      }

      id = R.id.viewOnline;
      View viewOnline = ViewBindings.findChildViewById(rootView, id);
      if (viewOnline == null) {
        break missingId;
      }

      return new ItemChatUserInfoCardBinding((ConstraintLayout) rootView, imageBlur, imagesContainer,
          ivCover, status, tvDesc, tvMBTI, tvTitle, userStateView, viewOnline);
    }
    // id still holds the last value set before the break: if tvTitle is absent, the checks from
    // imageBlur to tvMBTI have passed and the message ends with the resource name of R.id.tvTitle,
    // in the form package:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
