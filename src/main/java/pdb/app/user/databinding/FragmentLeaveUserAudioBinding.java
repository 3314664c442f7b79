/*
 * Binds the views of the fragment_leave_user_audio layout to typed final fields, so callers can
 * reach them without looking each one up. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds eight required descendants by ID and passes them, with the root
 * cast to ConstraintLayout, to the constructor. bind can also be called on its own for a tree
 * inflated elsewhere.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.post.RecoderView;
import pdb.app.user.R;

public final class FragmentLeaveUserAudioBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox airPlaneCheck;

  @NonNull
  public final PDBImageView bgBlur;

  @NonNull
  public final View checkSpace;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final RecoderView recorderView;

  @NonNull
  public final PBDTextView tvTitle;

  @NonNull
  public final PBDTextView tvUpdateAirPlane;

  @NonNull
  public final PBDTextView tvUsername;

  public FragmentLeaveUserAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox airPlaneCheck, @NonNull PDBImageView bgBlur,
      @NonNull View checkSpace, @NonNull PDBImageView ivCover, @NonNull RecoderView recorderView,
      @NonNull PBDTextView tvTitle, @NonNull PBDTextView tvUpdateAirPlane,
      @NonNull PBDTextView tvUsername) {
    this.rootView = rootView;
    this.airPlaneCheck = airPlaneCheck;
    this.bgBlur = bgBlur;
    this.checkSpace = checkSpace;
    this.ivCover = ivCover;
    this.recorderView = recorderView;
    this.tvTitle = tvTitle;
    this.tvUpdateAirPlane = tvUpdateAirPlane;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaveUserAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeaveUserAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent, while a
    // non-null parent still supplies layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_leave_user_audio, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaveUserAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID it just tried, so
    // the code after the block reports the first missing view in lookup order.
    missingId: {
      id = R.id.airPlaneCheck;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this ID.
      AppCompatCheckBox airPlaneCheck = ViewBindings.findChildViewById(rootView, id);
      if (airPlaneCheck == null) {
        break missingId;
      }

      id = R.id.bgBlur;
      PDBImageView bgBlur = ViewBindings.findChildViewById(rootView, id);
      if (bgBlur == null) {
        break missingId;
      }

      id = R.id.checkSpace;
      View checkSpace = ViewBindings.findChildViewById(rootView, id);
      if (checkSpace == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.recorderView;
      RecoderView recorderView = ViewBindings.findChildViewById(rootView, id);
      if (recorderView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateAirPlane;
      PBDTextView tvUpdateAirPlane = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateAirPlane == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      PBDTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentLeaveUserAudioBinding((ConstraintLayout) rootView, airPlaneCheck, bgBlur,
          checkSpace, ivCover, recorderView, tvTitle, tvUpdateAirPlane, tvUsername);
    }
    // getResourceName turns the int ID into its package:type/entry name; for example, if
    // airPlaneCheck is found but bgBlur is not, the message ends in id/bgBlur.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
