/*
 * Gives typed access to the views of the item_user_visit layout. Both inflate overloads funnel
 * into bind, which also accepts a view inflated elsewhere. bind resolves ten child ids in a fixed
 * order and returns a binding only after all of them are found; the first absent id aborts it with
 * an exception naming that id. The root is exposed twice, as rootView and as root, and both refer
 * to the same ConstraintLayout.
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

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.blur.view.BackdropVisualEffectView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.common.widgets.UserPostImagesLayout;
import pdb.app.profilebase.R;

public final class ItemUserVisitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BackdropVisualEffectView coverBlur;

  @NonNull
  public final BackdropVisualEffectView imagesBlur;

  @NonNull
  public final UserPostImagesLayout imagesContainer;

  /**
   * Typed as UserFollowStateView here, not ChatEntranceView as in the item_user binding, so code
   * shared between the two item bindings cannot treat ivChat as one type.
   */
  @NonNull
  public final UserFollowStateView ivChat;

  @NonNull
  public final UserAvatarView ivCover;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PBDTextView tvCoverView;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PronounTextView tvMBTI;

  @NonNull
  public final UsernameView tvTitle;

  @NonNull
  public final View viewOnline;

  /**
   * No null checks here; the non-null fields depend on bind, which calls this only after every
   * lookup returned a view.
   */
  public ItemUserVisitBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackdropVisualEffectView coverBlur, @NonNull BackdropVisualEffectView imagesBlur,
      @NonNull UserPostImagesLayout imagesContainer, @NonNull UserFollowStateView ivChat,
      @NonNull UserAvatarView ivCover, @NonNull ConstraintLayout root,
      @NonNull PBDTextView tvCoverView, @NonNull PBDTextView tvDesc, @NonNull PronounTextView tvMBTI,
      @NonNull UsernameView tvTitle, @NonNull View viewOnline) {
    this.rootView = rootView;
    this.coverBlur = coverBlur;
    this.imagesBlur = imagesBlur;
    this.imagesContainer = imagesContainer;
    this.ivChat = ivChat;
    this.ivCover = ivCover;
    this.root = root;
    this.tvCoverView = tvCoverView;
    this.tvDesc = tvDesc;
    this.tvMBTI = tvMBTI;
    this.tvTitle = tvTitle;
    this.viewOnline = viewOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the root gets no layout params
    // from its XML layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps root as the layout's own root, which
    // bind needs. With attachToParent true and a null parent, addView fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_user_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserVisitBinding bind(@NonNull View rootView) {
    int id;
    // On break, id still holds the lookup that failed, because every step assigns id before
    // searching. With coverBlur present and imagesBlur absent, the error names imagesBlur.
    missingId: {
      id = R.id.coverBlur;
      BackdropVisualEffectView coverBlur = ViewBindings.findChildViewById(rootView, id);
      if (coverBlur == null) {
        break missingId;
      }

      id = R.id.imagesBlur;
      BackdropVisualEffectView imagesBlur = ViewBindings.findChildViewById(rootView, id);
      if (imagesBlur == null) {
        break missingId;
      }

      id = R.id.imagesContainer;
      UserPostImagesLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = R.id.ivChat;
      UserFollowStateView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.ivCover;
      UserAvatarView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root is taken from rootView by cast instead of a lookup, since findChildViewById
      // searches only below rootView.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvCoverView;
      PBDTextView tvCoverView = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverView == null) {
        break missingId;
      }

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

      id = R.id.viewOnline;
      View viewOnline = ViewBindings.findChildViewById(rootView, id);
      if (viewOnline == null) {
        break missingId;
      }

      return new ItemUserVisitBinding((ConstraintLayout) rootView, coverBlur, imagesBlur,
          imagesContainer, ivChat, ivCover, root, tvCoverView, tvDesc, tvMBTI, tvTitle, viewOnline);
    }
    // Converts the failing int id to its resource name, so the NullPointerException message ends
    // in something like id/imagesBlur rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
