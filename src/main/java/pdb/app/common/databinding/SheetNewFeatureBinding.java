/*
 * Holds typed references to the views of the sheet_new_feature layout: two image views and three
 * text views under a ConstraintLayout root. The inflate overloads inflate that layout and pass the
 * result to bind. bind checks the five children in a fixed order and either returns a complete
 * instance or throws, so callers never get a binding with a null field.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class SheetNewFeatureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView imgFeatured;

  @NonNull
  public final PDBImageView ivFeature;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvGo;

  @NonNull
  public final PBDTextView tvTitle;

  public SheetNewFeatureBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView imgFeatured,
      @NonNull PDBImageView ivFeature, @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvGo,
      @NonNull PBDTextView tvTitle) {
    this.root = root;
    this.imgFeatured = imgFeatured;
    this.ivFeature = ivFeature;
    this.tvDesc = tvDesc;
    this.tvGo = tvGo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetNewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetNewFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, though parent is passed so it can create layout params.
    // Attaching happens below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.sheet_new_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetNewFeatureBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, leaving id at the missing view's id. The order
    // imgFeatured, ivFeature, tvDesc, tvGo, tvTitle decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.imgFeatured;
      PDBImageView imgFeatured = ViewBindings.findChildViewById(rootView, id);
      if (imgFeatured == null) {
        break missingId;
      }

      id = R.id.ivFeature;
      PDBImageView ivFeature = ViewBindings.findChildViewById(rootView, id);
      if (ivFeature == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvGo;
      PBDTextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all five children were found, so a non-ConstraintLayout root
      // throws ClassCastException here.
      return new SheetNewFeatureBinding((ConstraintLayout) rootView, imgFeatured, ivFeature, tvDesc,
          tvGo, tvTitle);
    }
    // Reached only through a break; the message carries the full resource name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
