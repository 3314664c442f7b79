/*
 * Binds the loading-with-text item: a LinearLayout root holding a LoadingView and a text label.
 * bind reuses the root as container, then requires both children and throws a NullPointerException
 * naming the first one that is missing.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDTextView;

public final class ItemLoadingWithTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvLoading;

  public ItemLoadingWithTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LoadingView loadingView,
      @NonNull PBDTextView tvLoading) {
    this.rootView = rootView;
    this.container = container;
    this.loadingView = loadingView;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_loading_with_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingWithTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, cast before any lookup. A root that is not a LinearLayout
      // fails here with ClassCastException before the missing-ID check runs.
      LinearLayout container = (LinearLayout) rootView;

      // id is set before each lookup so that a break leaves the absent view's ID for the message
      // below. loadingView is checked before tvLoading.
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      PBDTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      return new ItemLoadingWithTextBinding((LinearLayout) rootView, container, loadingView,
          tvLoading);
    }
    // Reached only through a break. If both children are missing, only loadingView is reported
    // because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
