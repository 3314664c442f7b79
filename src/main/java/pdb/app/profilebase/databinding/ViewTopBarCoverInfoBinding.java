/*
 * Binds the top-bar cover layout to typed view fields. inflate loads the layout and hands its root
 * to bind. bind looks up the avatar, pronoun text and username children by id and builds the
 * binding, or throws an error naming the first id it could not find. The root serves as both
 * rootView and coverLayout, so those two fields refer to the same ConstraintLayout.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PronounTextView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.R;

public final class ViewTopBarCoverInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final UserAvatarView ivUserCover;

  @NonNull
  public final PronounTextView tvUserExtra;

  @NonNull
  public final UsernameView tvUsername;

  public ViewTopBarCoverInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserAvatarView ivUserCover, @NonNull ConstraintLayout coverLayout,
      @NonNull PronounTextView tvUserExtra, @NonNull UsernameView tvUsername) {
    this.rootView = rootView;
    this.ivUserCover = ivUserCover;
    this.coverLayout = coverLayout;
    this.tvUserExtra = tvUserExtra;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopBarCoverInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopBarCoverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, and attaching is then done by hand. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.view_top_bar_cover_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopBarCoverInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the missing id,
    // and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.ivUserCover;
      UserAvatarView ivUserCover = ViewBindings.findChildViewById(rootView, id);
      if (ivUserCover == null) {
        break missingId;
      }

      // coverLayout is the root itself, cast rather than looked up, so bind needs a root that is a
      // ConstraintLayout or the cast throws.
      ConstraintLayout coverLayout = (ConstraintLayout) rootView;

      id = R.id.tvUserExtra;
      PronounTextView tvUserExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvUserExtra == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      UsernameView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ViewTopBarCoverInfoBinding((ConstraintLayout) rootView, ivUserCover, coverLayout,
          tvUserExtra, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
