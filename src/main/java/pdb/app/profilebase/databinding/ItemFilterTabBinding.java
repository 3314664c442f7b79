/*
 * Binds the item_filter_tab layout, a FilterTabBgView background and a PBDTextView label inside a
 * FrameLayout root, to final fields. inflateWithGroup inflates the layout and hands the root to
 * bind, which finds both children by id and throws with the name of the first one that is absent.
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

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.board.explore.FilterTabBgView;

@SuppressWarnings("all")
public final class ItemFilterTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FilterTabBgView bg;

  @NonNull
  public final PBDTextView name;

  public ItemFilterTabBinding(@NonNull FrameLayout rootView, @NonNull FilterTabBgView bg,
      @NonNull PBDTextView name) {
    this.rootView = rootView;
    this.bg = bg;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterTabBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // attachToRoot stays false, so parent only supplies layout params; attaching is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_tab, parent, false);
    if (attachParent){
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg;
      FilterTabBgView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed, so a missing child is reported
      // before a wrong root type would throw ClassCastException.
      return new ItemFilterTabBinding((FrameLayout) rootView, bg, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemFilterTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container and leaves the view unattached.
    return inflateWithGroup(inflater, null, false);
  }
}
