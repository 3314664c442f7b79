/*
 * Binds the views of the item_user_collection_folder_with_author layout, which adds an ivCover
 * image to the divider, dot and three text views of the plain folder item. Both inflate overloads
 * inflate with attachToRoot false, attach to the parent themselves when asked, and hand the root
 * to bind. bind resolves the six children in a fixed order. It either returns a fully populated
 * instance or throws, naming the first id it could not find.
 */
package pdb.app.user.databinding;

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
import pdb.app.user.R;

public final class ItemUserCollectionFolderWithAuthorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dot;

  /**
   * Found by the ivCover id and typed as PDBImageView. A child with that id but of another type
   * fails the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PBDTextView tvCountInfo;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvName;

  public ItemUserCollectionFolderWithAuthorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View dot, @NonNull PDBImageView ivCover,
      @NonNull PBDTextView tvCountInfo, @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.divider = divider;
    this.dot = dot;
    this.ivCover = ivCover;
    this.tvCountInfo = tvCountInfo;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCollectionFolderWithAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCollectionFolderWithAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent shape the layout params while
    // keeping the returned view as the inflated root that bind needs.
    View root = inflater.inflate(R.layout.item_user_collection_folder_with_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCollectionFolderWithAuthorBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching. When a search returns null, the break leaves id
    // pointing at that exact view for the error below.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvCountInfo;
      PBDTextView tvCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCountInfo == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemUserCollectionFolderWithAuthorBinding((ConstraintLayout) rootView, divider,
          dot, ivCover, tvCountInfo, tvDesc, tvName);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message. Throwing here means no binding is ever returned with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
