/*
 * Wraps the item_unknown_moment layout, a FrameLayout root holding one text view, tvUpdate. Both
 * inflate methods end in bind. bind looks up tvUpdate among the root's descendants and throws a
 * NullPointerException naming the id if it is absent.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

/** Binding for item_unknown_moment. */
public final class ItemUnknownMomentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PBDTextView tvUpdate;

  public ItemUnknownMomentBinding(@NonNull FrameLayout root, @NonNull PBDTextView tvUpdate) {
    this.root = root;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemUnknownMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnknownMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when a parent is given, since
    // bind reads ids under it; the manual addView then attaches it, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_unknown_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnknownMomentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvUpdate;
      PBDTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if the layout root is of another
      // type.
      return new ItemUnknownMomentBinding((FrameLayout) rootView, tvUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
