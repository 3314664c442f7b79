/*
 * Holds direct references to the LinearLayout root and the three text views of the
 * view_pdb_page_not_created layout. Both inflate methods end in bind, and callers with an already
 * inflated view can call bind directly. bind looks up each child by id in a fixed order. It either
 * returns a binding with every field set or throws, so no field of a constructed binding from bind
 * is null.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class ViewPdbPageNotCreatedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PBDTextView tvIntroAccess;

  @NonNull
  public final PBDTextView tvIntroOthers;

  @NonNull
  public final PBDTextView tvIntroWrite;

  public ViewPdbPageNotCreatedBinding(@NonNull LinearLayout root, @NonNull PBDTextView tvIntroAccess,
      @NonNull PBDTextView tvIntroOthers, @NonNull PBDTextView tvIntroWrite) {
    this.root = root;
    this.tvIntroAccess = tvIntroAccess;
    this.tvIntroOthers = tvIntroOthers;
    this.tvIntroWrite = tvIntroWrite;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPdbPageNotCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPdbPageNotCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when attaching, so the returned view is
    // the layout root and not the parent, while the parent still supplies its layout params. It is
    // then added by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_pdb_page_not_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPdbPageNotCreatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores its id before searching, so after a break id names the first missing child.
    // The checks run tvIntroAccess, tvIntroOthers, tvIntroWrite.
    missingId: {
      id = R.id.tvIntroAccess;
      PBDTextView tvIntroAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroAccess == null) {
        break missingId;
      }

      id = R.id.tvIntroOthers;
      PBDTextView tvIntroOthers = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroOthers == null) {
        break missingId;
      }

      id = R.id.tvIntroWrite;
      PBDTextView tvIntroWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroWrite == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ViewPdbPageNotCreatedBinding((LinearLayout) rootView, tvIntroAccess, tvIntroOthers,
          tvIntroWrite);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
