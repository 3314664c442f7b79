/*
 * Binds a header row that shows total info next to a sort filter view, with a divider, all under a
 * FrameLayout root. The divider is not stored as a plain view but wrapped in its own
 * ViewBgDividerBinding, and container is the root itself under a second name. inflate ends in
 * bind, which finds the divider, sortFilterView and tvTotalInfo by id and throws naming the first
 * missing one.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SortFilterView;

public final class ViewTotalAndSortBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewBgDividerBinding divider;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SortFilterView sortFilterView;

  @NonNull
  public final PBDTextView tvTotalInfo;

  public ViewTotalAndSortBinding(@NonNull FrameLayout rootView,
      @NonNull ViewBgDividerBinding divider, @NonNull FrameLayout container,
      @NonNull SortFilterView sortFilterView, @NonNull PBDTextView tvTotalInfo) {
    this.rootView = rootView;
    this.divider = divider;
    this.container = container;
    this.sortFilterView = sortFilterView;
    this.tvTotalInfo = tvTotalInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTotalAndSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTotalAndSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_total_and_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTotalAndSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider view found above becomes the root of a nested binding; whatever checks
      // ViewBgDividerBinding.bind makes run before the remaining lookups.
      ViewBgDividerBinding binding_divider = ViewBgDividerBinding.bind(divider);

      // container needs no lookup because it is the root cast to FrameLayout, so id still names
      // the divider at this point.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.sortFilterView;
      SortFilterView sortFilterView = ViewBindings.findChildViewById(rootView, id);
      if (sortFilterView == null) {
        break missingId;
      }

      id = R.id.tvTotalInfo;
      PBDTextView tvTotalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalInfo == null) {
        break missingId;
      }

      // rootView and container hold the same FrameLayout; the cast throws ClassCastException for
      // any other root type.
      return new ViewTotalAndSortBinding((FrameLayout) rootView, binding_divider, container,
          sortFilterView, tvTotalInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
