/*
 * Binds the item_user_create_pdb_page layout, whose root is a MaterialCardView holding an ivCover
 * image. Only ivCover is looked up; the card is the root itself. bind therefore throws a
 * NullPointerException when ivCover is absent, or a ClassCastException when the root is not a
 * MaterialCardView.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pdb.app.user.R;

public final class ItemUserCreatePdbPageBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * The same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final MaterialCardView cardView;

  public ItemUserCreatePdbPageBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivCover, @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCreatePdbPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCreatePdbPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_create_pdb_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCreatePdbPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // No lookup is done for the card because it is the root view, so this step can never take
      // the missing-id path.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new ItemUserCreatePdbPageBinding((MaterialCardView) rootView, ivCover, cardView);
    }
    // Reached only when ivCover was not found, since that is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
