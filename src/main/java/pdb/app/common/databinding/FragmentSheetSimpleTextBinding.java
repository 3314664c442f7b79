/*
 * Binds a sheet that shows one block of text inside a NestedScrollView. inflate builds
 * R.layout.fragment_sheet_simple_text and passes the root to bind. bind needs only tvContent, so
 * it checks that single lookup directly instead of using a labelled block. A missing tvContent
 * throws a NullPointerException with its resource name, and a root that is not a NestedScrollView
 * fails the final cast.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class FragmentSheetSimpleTextBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final PBDTextView tvContent;

  public FragmentSheetSimpleTextBinding(@NonNull NestedScrollView rootView,
      @NonNull PBDTextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sheet_simple_text, parent, false);
    // Attaching by hand requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetSimpleTextBinding bind(@NonNull View rootView) {
    // There is only one required child, so a failed lookup throws right away with no
    // break-to-label path.
    int id = R.id.tvContent;
    PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to NestedScrollView; any other root type fails here with a
    // ClassCastException.
    return new FragmentSheetSimpleTextBinding((NestedScrollView) rootView, tvContent);
  }
}
