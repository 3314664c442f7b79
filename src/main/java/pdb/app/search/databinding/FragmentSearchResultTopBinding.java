/*
 * Binds the top search results layout, a FrameLayout root holding one RecyclerView. The layout is
 * either inflated or taken from an existing root. Both inflate overloads delegate to bind, which
 * checks that the list exists before building the holder.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.search.R;

public final class FragmentSearchResultTopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTopResults;

  public FragmentSearchResultTopBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvTopResults) {
    this.rootView = rootView;
    this.rvTopResults = rvTopResults;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent only to get layout params, and the view is added
    // by hand afterwards. Because of that, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_result_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultTopBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so the error path after the block can name rvTopResults. A
    // missing list throws instead of yielding a holder whose @NonNull field is null.
    missingId: {
      id = R.id.rvTopResults;
      RecyclerView rvTopResults = ViewBindings.findChildViewById(rootView, id);
      if (rvTopResults == null) {
        break missingId;
      }

      return new FragmentSearchResultTopBinding((FrameLayout) rootView, rvTopResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
