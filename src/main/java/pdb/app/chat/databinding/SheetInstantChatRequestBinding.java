/*
 * Gives typed access to a chat-request sheet: an avatar view, a username view, a title and two
 * text actions, join and decline, all under a ConstraintLayout root. Inflation goes through the
 * inflate methods, which finish in bind. bind checks that all five children exist before it builds
 * the binding. After that the fields are final and point at the views of that single inflated
 * tree.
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
import pdb.app.chat.R;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;

public final class SheetInstantChatRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UserAvatarView ivAvatar;

  @NonNull
  public final PBDTextView tvDecline;

  @NonNull
  public final PBDTextView tvJoin;

  @NonNull
  public final UsernameView tvNameLabel;

  @NonNull
  public final PBDTextView tvTitle;

  public SheetInstantChatRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserAvatarView ivAvatar, @NonNull PBDTextView tvDecline, @NonNull PBDTextView tvJoin,
      @NonNull UsernameView tvNameLabel, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvDecline = tvDecline;
    this.tvJoin = tvJoin;
    this.tvNameLabel = tvNameLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetInstantChatRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is unattached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetInstantChatRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params, and attaching is left
    // to the addView step.
    View root = inflater.inflate(R.layout.sheet_instant_chat_request, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which makes a non-null parent a precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetInstantChatRequestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      UserAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        // The order is ivAvatar, tvDecline, tvJoin, tvNameLabel, tvTitle. A missing avatar fails
        // first, so later views are not checked and the error names only the first absent one.
        break missingId;
      }

      id = R.id.tvDecline;
      PBDTextView tvDecline = ViewBindings.findChildViewById(rootView, id);
      if (tvDecline == null) {
        break missingId;
      }

      id = R.id.tvJoin;
      PBDTextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tvNameLabel;
      // The found view must be a UsernameView; the generic lookup returns it typed as the
      // variable, so a different class with this id fails with a cast error.
      UsernameView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found.
      return new SheetInstantChatRequestBinding((ConstraintLayout) rootView, ivAvatar, tvDecline,
          tvJoin, tvNameLabel, tvTitle);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
