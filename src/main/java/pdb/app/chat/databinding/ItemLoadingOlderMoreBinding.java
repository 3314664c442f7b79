/*
 * Binds the item_loading_older_more layout, a LinearLayout root that also serves as
 * layoutLoadAction, with a LoadingView and two PBDTextView children. bind resolves loadingView,
 * tvLoadAction and tvLoading in that order and throws naming the first absent one.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class ItemLoadingOlderMoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root here, not a child found by id.
   */
  @NonNull
  public final LinearLayout layoutLoadAction;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvLoadAction;

  @NonNull
  public final PBDTextView tvLoading;

  public ItemLoadingOlderMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutLoadAction, @NonNull LoadingView loadingView,
      @NonNull PBDTextView tvLoadAction, @NonNull PBDTextView tvLoading) {
    this.rootView = rootView;
    this.layoutLoadAction = layoutLoadAction;
    this.loadingView = loadingView;
    this.tvLoadAction = tvLoadAction;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingOlderMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingOlderMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; inflate returns the new root, which bind then reads.
    View root = inflater.inflate(R.layout.item_loading_older_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingOlderMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Assigns no id; every break below comes after a lookup sets id, which is also what lets
      // Java accept id as definitely assigned for the getResourceName call.
      LinearLayout layoutLoadAction = (LinearLayout) rootView;

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvLoadAction;
      PBDTextView tvLoadAction = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadAction == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      // Checked last, so it is named in the exception only when loadingView and tvLoadAction were
      // both found.
      PBDTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // rootView and layoutLoadAction are given the same object, so changes through either field
      // act on the one root view.
      return new ItemLoadingOlderMoreBinding((LinearLayout) rootView, layoutLoadAction, loadingView,
          tvLoadAction, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
