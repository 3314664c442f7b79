/*
 * Binds the item_create_post_add_image layout, whose root is itself a single PDBImageView, so the
 * binding holds only that view. inflate creates it and bind casts it; there are no children to
 * look up.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.ui.PDBImageView;
import pdb.app.profilebase.R;

public final class ItemCreatePostAddImageBinding implements ViewBinding {
  @NonNull
  public final PDBImageView root;

  public ItemCreatePostAddImageBinding(@NonNull PDBImageView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public PDBImageView getRoot() {
    return root;
  }

  @NonNull
  public static ItemCreatePostAddImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatePostAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_create_post_add_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatePostAddImageBinding bind(@NonNull View rootView) {
    // This check is the only null guard here, since no child lookup runs. A non-null root of
    // another type instead throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemCreatePostAddImageBinding((PDBImageView) rootView);
  }
}
