/*
 * Holds typed references to the views of the sheet_app_update_avaliable layout, so callers need no
 * repeated id lookups. Both inflate overloads build the view tree from that layout and pass it to
 * bind. bind looks up six child views by id in a fixed order and wraps them, together with the
 * root, in a new instance. bind either returns a fully populated instance or throws, so every
 * field of a returned object is non-null and fixed at construction.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class SheetAppUpdateAvaliableBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; it is the same object bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView ivLogo;

  @NonNull
  public final Space spacer;

  @NonNull
  public final PBDTextView tvChangeLog;

  @NonNull
  public final PBDTextView tvConfirm;

  @NonNull
  public final PBDTextView tvNotNow;

  @NonNull
  public final PBDTextView tvTitle;

  public SheetAppUpdateAvaliableBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView ivLogo,
      @NonNull Space spacer, @NonNull PBDTextView tvChangeLog, @NonNull PBDTextView tvConfirm,
      @NonNull PBDTextView tvNotNow, @NonNull PBDTextView tvTitle) {
    this.root = root;
    this.ivLogo = ivLogo;
    this.spacer = spacer;
    this.tvChangeLog = tvChangeLog;
    this.tvConfirm = tvConfirm;
    this.tvNotNow = tvNotNow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetAppUpdateAvaliableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetAppUpdateAvaliableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false even when asked to attach, but still passes parent so the inflater
    // can build matching layout params; attaching is done separately below. When attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sheet_app_update_avaliable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetAppUpdateAvaliableBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. id still holds the
    // id that failed, so the error below names the first missing view in this lookup order.
    missingId: {
      id = R.id.ivLogo;
      PDBImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tvChangeLog;
      PBDTextView tvChangeLog = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLog == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      PBDTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvNotNow;
      PBDTextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens only after all six views are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new SheetAppUpdateAvaliableBinding((ConstraintLayout) rootView, ivLogo, spacer,
          tvChangeLog, tvConfirm, tvNotNow, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message carries the full resource
    // name of the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
