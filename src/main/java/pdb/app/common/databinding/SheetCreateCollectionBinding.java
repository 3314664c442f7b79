/*
 * Holds typed references to the views of the sheet_create_collection layout: two EditText fields,
 * a LoadingTextView, two length-hint text views and a title. The inflate overloads build the tree
 * from that layout and delegate to bind. bind resolves the six children by id and returns an
 * instance only when all of them exist; otherwise it throws. Every field is final and set once, so
 * a binding always reflects the tree it was built from.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.LoadingTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class SheetCreateCollectionBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LoadingTextView tvConfirm;

  @NonNull
  public final PBDTextView tvDescLengthHint;

  @NonNull
  public final PBDTextView tvNameLengthHint;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * Stores the given views as they are, with no checks, so a direct caller must pass views from
   * one tree for the fields to stay consistent.
   */
  public SheetCreateCollectionBinding(@NonNull LinearLayout root, @NonNull EditText etDesc,
      @NonNull EditText etName, @NonNull LoadingTextView tvConfirm,
      @NonNull PBDTextView tvDescLengthHint, @NonNull PBDTextView tvNameLengthHint,
      @NonNull PBDTextView tvTitle) {
    this.root = root;
    this.etDesc = etDesc;
    this.etName = etName;
    this.tvConfirm = tvConfirm;
    this.tvDescLengthHint = tvDescLengthHint;
    this.tvNameLengthHint = tvNameLengthHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetCreateCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetCreateCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false here and handled by addView below; parent is still given so the
    // inflater can create layout params for the root. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.sheet_create_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCreateCollectionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported. For example, if both etName and tvTitle are
    // absent, the block exits at etName, so only etName appears in the error.
    missingId: {
      id = R.id.etDesc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      LoadingTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDescLengthHint;
      PBDTextView tvDescLengthHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLengthHint == null) {
        break missingId;
      }

      id = R.id.tvNameLengthHint;
      PBDTextView tvNameLengthHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLengthHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root is cast last, so a root that is not
      // a LinearLayout throws ClassCastException here.
      return new SheetCreateCollectionBinding((LinearLayout) rootView, etDesc, etName, tvConfirm,
          tvDescLengthHint, tvNameLengthHint, tvTitle);
    }
    // getResourceName turns the numeric id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
