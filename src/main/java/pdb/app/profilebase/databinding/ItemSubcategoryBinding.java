/*
 * Binds the item_subcategory layout, a LinearLayout root holding a cover image and a name text.
 * inflate passes the inflated root to bind. bind finds ivCover, aliases the root as
 * containerLayout, then finds tvName. The first of these ids that is missing is named in a thrown
 * NullPointerException.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemSubcategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PDBImageView cover;

  /**
   * The same object as rootView, taken by casting the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final PBDTextView name;

  /**
   * Assigns the views as given; bind supplies them only when both lookups succeeded.
   */
  public ItemSubcategoryBinding(@NonNull LinearLayout rootView, @NonNull PDBImageView cover,
      @NonNull LinearLayout containerLayout, @NonNull PBDTextView name) {
    this.rootView = rootView;
    this.cover = cover;
    this.containerLayout = containerLayout;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added to parent here, so parent must then be
    // non-null; otherwise parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubcategoryBinding bind(@NonNull View rootView) {
    int id;
    // A break at a null lookup leaves id holding that lookup's id; with both views missing,
    // ivCover is reported because it is looked up first.
    missingId: {
      id = R.id.ivCover;
      PDBImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A non-LinearLayout root without ivCover reports the
      // missing view, while one with ivCover fails here with a ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.tvName;
      PBDTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemSubcategoryBinding((LinearLayout) rootView, cover, containerLayout, name);
    }
    // getResourceName expands the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }
}
