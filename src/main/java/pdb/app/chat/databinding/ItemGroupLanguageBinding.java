/*
 * Binds the item_group_language layout, a FrameLayout root with a PDBImageView ivChecked and a
 * PBDTextView tvName. bind requires both children and checks ivChecked first.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class ItemGroupLanguageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PDBImageView ivChecked;

  @NonNull
  public final PBDTextView tvName;

  public ItemGroupLanguageBinding(@NonNull FrameLayout rootView,
      @NonNull PDBImageView ivChecked, @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are built from the root's XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the new root; attaching, if asked for, is the separate addView
    // below.
    View root = inflater.inflate(R.layout.item_group_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupLanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivChecked;
      // The generic lookup casts at this assignment, so a view with this id but another class
      // throws ClassCastException instead of breaking out.
      PDBImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Needs the layout's top element to be a FrameLayout, or the cast throws.
      return new ItemGroupLanguageBinding((FrameLayout) rootView, ivChecked, tvName);
    }
    // Reached only by break, with id naming the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
