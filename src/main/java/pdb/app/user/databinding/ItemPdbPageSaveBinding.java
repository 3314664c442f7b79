/*
 * Gives typed access to the views of the item_pdb_page_save layout: a cover image and three text
 * views under a ConstraintLayout root. inflate builds the layout and passes its root to bind,
 * which finds each child by id and throws if any is missing.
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

/** Binding for item_pdb_page_save. */
public final class ItemPdbPageSaveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PBDTextView tvUsername;

  @NonNull
  public final PBDTextView tvTime;

  @NonNull
  public final PBDTextView tvBio;

  public ItemPdbPageSaveBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView ivCover, @NonNull PBDTextView tvUsername, @NonNull PBDTextView tvTime, @NonNull PBDTextView tvBio) {
    this.root = root;
    this.ivCover = ivCover;
    this.tvUsername = tvUsername;
    this.tvTime = tvTime;
    this.tvBio = tvBio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPdbPageSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdbPageSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it is attached by addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pdb_page_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdbPageSaveBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each search, a break leaves it on the first missing child.
    // If ivCover and tvUsername are found but tvTime is not, the message names tvTime.
    missingId: {
      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      PBDTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvTime;
      PBDTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvBio;
      PBDTextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      // Reached only when all four children exist; the root must be a ConstraintLayout or the cast
      // throws.
      return new ItemPdbPageSaveBinding((ConstraintLayout) rootView, ivCover, tvUsername, tvTime, tvBio);
    }
    // Turns the id left by the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
