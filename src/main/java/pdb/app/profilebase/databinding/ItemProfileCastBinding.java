/*
 * Holds the child views of the item_profile_cast layout in final fields. The inflate overloads
 * inflate that layout and pass the root to bind. bind finds each child by id and builds the
 * binding only when all of them are present. Otherwise it throws a NullPointerException that names
 * the first id it failed to find.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemProfileCastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final Space center;

  @NonNull
  public final View divider;

  @NonNull
  public final ShapeableImageView ivCastCover;

  @NonNull
  public final ShapeableImageView ivProfileCover;

  @NonNull
  public final PBDTextView tvCastMbti;

  @NonNull
  public final PBDTextView tvCastName;

  @NonNull
  public final PBDTextView tvProfileMbti;

  @NonNull
  public final PBDTextView tvProfileName;

  /**
   * Only assigns the views; bind supplies them after each lookup has succeeded.
   */
  public ItemProfileCastBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull Space center, @NonNull View divider, @NonNull ShapeableImageView ivCastCover,
      @NonNull ShapeableImageView ivProfileCover, @NonNull PBDTextView tvCastMbti,
      @NonNull PBDTextView tvCastName, @NonNull PBDTextView tvProfileMbti,
      @NonNull PBDTextView tvProfileName) {
    this.rootView = rootView;
    this.bg = bg;
    this.center = center;
    this.divider = divider;
    this.ivCastCover = ivCastCover;
    this.ivProfileCover = ivProfileCover;
    this.tvCastMbti = tvCastMbti;
    this.tvCastName = tvCastName;
    this.tvProfileMbti = tvProfileMbti;
    this.tvProfileName = tvProfileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the inflated root fitting layout params; the view is added to parent only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_cast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileCastBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The first null lookup breaks out of this block with id set to that view's id. Lookups run in
    // the written order, so if both divider and tvCastName are missing, only divider is reported.
    missingId: {
      id = R.id.bg;
      // Typed as a plain View, so any view class carrying this id is accepted; the same holds for
      // divider.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.center;
      Space center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivCastCover;
      ShapeableImageView ivCastCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCastCover == null) {
        break missingId;
      }

      id = R.id.ivProfileCover;
      ShapeableImageView ivProfileCover = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileCover == null) {
        break missingId;
      }

      id = R.id.tvCastMbti;
      PBDTextView tvCastMbti = ViewBindings.findChildViewById(rootView, id);
      if (tvCastMbti == null) {
        break missingId;
      }

      id = R.id.tvCastName;
      PBDTextView tvCastName = ViewBindings.findChildViewById(rootView, id);
      if (tvCastName == null) {
        break missingId;
      }

      id = R.id.tvProfileMbti;
      PBDTextView tvProfileMbti = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileMbti == null) {
        break missingId;
      }

      id = R.id.tvProfileName;
      PBDTextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) {
        break missingId;
      }

      // No field refers back to the root, so this cast is its only check. A root that is not a
      // ConstraintLayout passes every lookup and then fails here with a ClassCastException.
      return new ItemProfileCastBinding((ConstraintLayout) rootView, bg, center, divider,
          ivCastCover, ivProfileCover, tvCastMbti, tvCastName, tvProfileMbti, tvProfileName);
    }
    // Reached only through a break, when id holds the missing view's id; getResourceName turns
    // that id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemProfileCastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }
}
