/*
 * Binds the item_group_member layout: a ConstraintLayout root with a PDBImageView, a Space and two
 * PBDTextView children. bind looks them up in the order ivCover, labelAlign, tvLabel, tvName and
 * returns a binding only when all four are present. Otherwise it throws naming the first absent
 * id.
 */
package pdb.app.chat.databinding;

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
import pdb.app.chat.R;

public final class ItemGroupMemberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PDBImageView ivCover;

  /**
   * A Space child; bind requires it just like the visible views, so dropping it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Space labelAlign;

  @NonNull
  public final PBDTextView tvLabel;

  @NonNull
  public final PBDTextView tvName;

  public ItemGroupMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull PDBImageView ivCover, @NonNull Space labelAlign, @NonNull PBDTextView tvLabel,
      @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.labelAlign = labelAlign;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_member, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and needs a non-null parent then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.labelAlign;
      // Found and type-checked like any other child, so this id on a different view class throws
      // ClassCastException here.
      Space labelAlign = ViewBindings.findChildViewById(rootView, id);
      if (labelAlign == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      PBDTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when none of the four lookups broke out; the root cast needs a
      // ConstraintLayout at the top of the layout.
      return new ItemGroupMemberBinding((ConstraintLayout) rootView, ivCover, labelAlign, tvLabel,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
