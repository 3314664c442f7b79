/*
 * Holds typed references to the views of the sheet_in_app_rate layout: a logo, five separate star
 * images, an app name and a description text. The inflate overloads inflate that layout and
 * delegate to bind. bind checks each of the eight children by id in a fixed order and builds an
 * instance only when all are present; otherwise it throws a NullPointerException naming the first
 * missing id. Fields are final and non-null once construction succeeds.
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

public final class SheetInAppRateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView ivLogo;

  /**
   * The five stars are separate fields, ivRateStar1 through ivRateStar5, not an array, so code
   * that updates all of them must name each field.
   */
  @NonNull
  public final PDBImageView ivRateStar1;

  @NonNull
  public final PDBImageView ivRateStar2;

  @NonNull
  public final PDBImageView ivRateStar3;

  @NonNull
  public final PDBImageView ivRateStar4;

  @NonNull
  public final PDBImageView ivRateStar5;

  @NonNull
  public final PBDTextView tvAppName;

  @NonNull
  public final PBDTextView tvRateDesc;

  /**
   * Assigns the nine views without checking them; bind is the path that guarantees they come from
   * one tree.
   */
  public SheetInAppRateBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView ivLogo,
      @NonNull PDBImageView ivRateStar1, @NonNull PDBImageView ivRateStar2,
      @NonNull PDBImageView ivRateStar3, @NonNull PDBImageView ivRateStar4,
      @NonNull PDBImageView ivRateStar5, @NonNull PBDTextView tvAppName,
      @NonNull PBDTextView tvRateDesc) {
    this.root = root;
    this.ivLogo = ivLogo;
    this.ivRateStar1 = ivRateStar1;
    this.ivRateStar2 = ivRateStar2;
    this.ivRateStar3 = ivRateStar3;
    this.ivRateStar4 = ivRateStar4;
    this.ivRateStar5 = ivRateStar5;
    this.tvAppName = tvAppName;
    this.tvRateDesc = tvRateDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetInAppRateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetInAppRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call; when attachToParent is set, addView attaches the root
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sheet_in_app_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetInAppRateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run logo, stars one to five, app name, then description. The block exits at the
    // first miss, so if ivRateStar2 and tvAppName are both absent, only ivRateStar2 is reported.
    missingId: {
      id = R.id.ivLogo;
      PDBImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivRateStar1;
      PDBImageView ivRateStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRateStar1 == null) {
        break missingId;
      }

      id = R.id.ivRateStar2;
      PDBImageView ivRateStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRateStar2 == null) {
        break missingId;
      }

      id = R.id.ivRateStar3;
      PDBImageView ivRateStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivRateStar3 == null) {
        break missingId;
      }

      id = R.id.ivRateStar4;
      PDBImageView ivRateStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivRateStar4 == null) {
        break missingId;
      }

      id = R.id.ivRateStar5;
      PDBImageView ivRateStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivRateStar5 == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      PBDTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvRateDesc;
      PBDTextView tvRateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRateDesc == null) {
        break missingId;
      }

      // Only reached after all eight views were found; the root cast comes last, so a wrong root
      // type throws ClassCastException here.
      return new SheetInAppRateBinding((ConstraintLayout) rootView, ivLogo, ivRateStar1,
          ivRateStar2, ivRateStar3, ivRateStar4, ivRateStar5, tvAppName, tvRateDesc);
    }
    // id still holds the id that failed, and getResourceName turns it into its full resource name
    // for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
