/*
 * Binds a folder row in a collection picker: a save icon, a name and a description under a
 * ConstraintLayout root. inflate builds R.layout.item_pick_collection_folder, attaches it by hand
 * on request, and calls bind. bind takes containerLayout from the root itself, then looks up
 * ivSaveIcon, tvDesc and tvName and returns a binding only if all three are found. A missing child
 * causes a NullPointerException naming its id.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class ItemPickCollectionFolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final AppCompatImageView ivSaveIcon;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvName;

  public ItemPickCollectionFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull AppCompatImageView ivSaveIcon,
      @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.ivSaveIcon = ivSaveIcon;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickCollectionFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickCollectionFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the result is the row's own root, as bind requires.
    View root = inflater.inflate(R.layout.item_pick_collection_folder, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickCollectionFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so it cannot be missing, and id is not set for it; the
      // first id assignment comes before any break can happen.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // From this point a failed lookup breaks to the throw below, with id naming the missing
      // view.
      id = R.id.ivSaveIcon;
      AppCompatImageView ivSaveIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveIcon == null) {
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

      // The root is cast again for the rootView field; both casts fail with a ClassCastException
      // if the root is not a ConstraintLayout.
      return new ItemPickCollectionFolderBinding((ConstraintLayout) rootView, containerLayout,
          ivSaveIcon, tvDesc, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
