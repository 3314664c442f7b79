/*
 * Wraps the inflated floating instant-chat layout and holds a typed reference to each required
 * child view. Callers get an instance either from inflate, which builds the layout from
 * R.layout.view_instant_chat_float, or from bind, which takes a view that already exists. Both
 * paths end in bind. bind looks up all eight children by id and fails with the first missing id's
 * resource name, so a constructed instance never holds a null view.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.BadgeView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;
import pdb.app.chat.R;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.im.typing.TypingIndicatorAnimationView;

/**
 * Immutable holder: the public final fields are filled once by the constructor, and bind is the
 * only factory that builds one.
 */
public final class ViewInstantChatFloatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View blur;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final PDBImageView ivClose;

  @NonNull
  public final UserAvatarView ivCover;

  @NonNull
  public final BadgeView tvBadge;

  @NonNull
  public final UsernameView tvNameLabel;

  @NonNull
  public final PBDTextView tvTitle;

  @NonNull
  public final TypingIndicatorAnimationView typingView;

  public ViewInstantChatFloatBinding(@NonNull ConstraintLayout root, @NonNull View blur,
      @NonNull Barrier endBarrier, @NonNull PDBImageView ivClose, @NonNull UserAvatarView ivCover,
      @NonNull BadgeView tvBadge, @NonNull UsernameView tvNameLabel, @NonNull PBDTextView tvTitle,
      @NonNull TypingIndicatorAnimationView typingView) {
    // Stores the views exactly as bind found them, with no lookups or checks of its own; non-null
    // is enforced by bind before it calls this.
    this.root = root;
    this.blur = blur;
    this.endBarrier = endBarrier;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.tvBadge = tvBadge;
    this.tvNameLabel = tvNameLabel;
    this.tvTitle = tvTitle;
    this.typingView = typingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewInstantChatFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not generated
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInstantChatFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view manually afterward. A true flag
    // therefore needs a non-null parent, or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_instant_chat_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInstantChatFloatBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks out with id still holding the id that was not
    // found, and only a complete lookup reaches the return inside.
    missingId: {
      id = R.id.blur;
      View blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.endBarrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.ivClose;
      PDBImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCover;
      UserAvatarView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      BadgeView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvNameLabel;
      UsernameView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.typingView;
      TypingIndicatorAnimationView typingView = ViewBindings.findChildViewById(rootView, id);
      if (typingView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of any other type throws
      // ClassCastException.
      return new ViewInstantChatFloatBinding((ConstraintLayout) rootView, blur, endBarrier, ivClose,
          ivCover, tvBadge, tvNameLabel, tvTitle, typingView);
    }
    // Turns the numeric id into its resource name so the exception message says which child view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
