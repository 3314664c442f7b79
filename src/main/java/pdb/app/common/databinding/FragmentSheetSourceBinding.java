/*
 * Binds a sheet that holds a loading container and a content text view under a LinearLayout root.
 * inflate builds R.layout.fragment_sheet_source without letting the inflater attach it, attaches
 * it on request, then calls bind. bind checks loadingLayout and then tvContent, and returns a
 * binding only when both exist. Otherwise it throws a NullPointerException naming the missing id.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class FragmentSheetSourceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final PBDTextView tvContent;

  public FragmentSheetSourceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loadingLayout, @NonNull PBDTextView tvContent) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned View is this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_sheet_source, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetSourceBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left on the failed resource; for example, a missing
    // tvContent yields an error naming the tvContent entry.
    missingId: {
      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws a ClassCastException.
      return new FragmentSheetSourceBinding((LinearLayout) rootView, loadingLayout, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
