/*
 * Binds the item_create_post_picked_image layout: a FrameLayout holding the image, its delete and
 * retry icons and a LoadingProgressView. inflate builds the tree and passes it to bind. bind looks
 * up the four children in a fixed order and throws on the first one absent, naming it. A binding
 * exists only when all four were found.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.LoadingProgressView;
import pdb.app.profilebase.R;

public final class ItemCreatePostPickedImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PDBImageView ivDelete;

  @NonNull
  public final PDBImageView ivImage;

  @NonNull
  public final PDBImageView ivRetry;

  @NonNull
  public final LoadingProgressView loadingProgressView;

  public ItemCreatePostPickedImageBinding(@NonNull FrameLayout root, @NonNull PDBImageView ivDelete,
      @NonNull PDBImageView ivImage, @NonNull PDBImageView ivRetry,
      @NonNull LoadingProgressView loadingProgressView) {
    this.root = root;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.ivRetry = ivRetry;
    this.loadingProgressView = loadingProgressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCreatePostPickedImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreatePostPickedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root itself is returned; with attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_create_post_picked_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreatePostPickedImageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks here to the throw, with id still set. For example, if ivRetry is
    // missing, ivDelete and ivImage pass and the message names R.id.ivRetry.
    missingId: {
      id = R.id.ivDelete;
      // Searches rootView's descendants; null means the layout lacks this id.
      PDBImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivImage;
      PDBImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivRetry;
      PDBImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      id = R.id.loadingProgressView;
      LoadingProgressView loadingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressView == null) {
        break missingId;
      }

      // ivDelete, ivImage and ivRetry are all PDBImageView, so swapping their order here would
      // compile yet bind the wrong views. The FrameLayout cast throws ClassCastException for any
      // other root type.
      return new ItemCreatePostPickedImageBinding((FrameLayout) rootView, ivDelete, ivImage, ivRetry,
          loadingProgressView);
    }
    // Resolves the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
