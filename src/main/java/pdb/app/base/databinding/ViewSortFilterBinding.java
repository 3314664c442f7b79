/*
 * Gives typed access to a filter bar held in a LinearLayout: a search icon and two RecyclerViews
 * for a main and a second filter row. inflate builds the view from its layout and hands it to
 * bind; bind can also be called on a root the caller already has. bind finds the three children by
 * id in order and throws a NullPointerException naming the first one absent.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;

public final class ViewSortFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rvMainFilter;

  @NonNull
  public final RecyclerView rvSecondFilter;

  public ViewSortFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSearch,
      @NonNull RecyclerView rvMainFilter, @NonNull RecyclerView rvSecondFilter) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.rvMainFilter = rvMainFilter;
    this.rvSecondFilter = rvSecondFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSortFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSortFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the layout parameters the parent would generate while
    // leaving attachment to the addView call. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.view_sort_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSortFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rvMainFilter;
      RecyclerView rvMainFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvMainFilter == null) {
        break missingId;
      }

      id = R.id.rvSecondFilter;
      RecyclerView rvSecondFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvSecondFilter == null) {
        break missingId;
      }

      // Casting the root to LinearLayout lets getRoot return that type; any other root type throws
      // ClassCastException.
      return new ViewSortFilterBinding((LinearLayout) rootView, ivSearch, rvMainFilter,
          rvSecondFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
