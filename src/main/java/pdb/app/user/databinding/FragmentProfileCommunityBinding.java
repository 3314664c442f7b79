/*
 * Gives typed access to the views of the fragment_profile_community layout, including a nested
 * board-info binding, a sort/filter view, a state layout, a SmartRefreshLayout and a RecyclerView.
 * inflate creates the layout and hands its root to bind. bind resolves each child by id in
 * declaration order and throws on the first one that is missing. getRoot returns the
 * ConstraintLayout root.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import pdb.app.base.wigets.SortFilterView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.user.R;

/** Binding for fragment_profile_community. */
public final class FragmentProfileCommunityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested binding built over the boardInfo child, so its views are reached through this object
   * rather than through a plain View.
   */
  @NonNull
  public final ViewProfileBoardInfoBinding boardInfo;

  @NonNull
  public final SortFilterView searchFilterView;

  @NonNull
  public final View divider;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCommunityFeeds;

  /**
   * bind is the path that null-checks each argument before calling this.
   */
  public FragmentProfileCommunityBinding(@NonNull ConstraintLayout root, @NonNull ViewProfileBoardInfoBinding boardInfo, @NonNull SortFilterView searchFilterView, @NonNull View divider, @NonNull StateLayout stateLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvCommunityFeeds) {
    this.root = root;
    this.boardInfo = boardInfo;
    this.searchFilterView = searchFilterView;
    this.divider = divider;
    this.stateLayout = stateLayout;
    this.refreshLayout = refreshLayout;
    this.rvCommunityFeeds = rvCommunityFeeds;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentProfileCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent but without attaching, so layout parameters come from parent;
    // attachment happens only through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_profile_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileCommunityBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id it is about to search for, so a break leaves id on the first absent
    // child. For example, if boardInfo is present but searchFilterView is not, the error names
    // searchFilterView.
    missingId: {
      id = R.id.boardInfo;
      View boardInfoView = ViewBindings.findChildViewById(rootView, id);
      if (boardInfoView == null) {
        break missingId;
      }
      // Only the boardInfo child is wrapped in a nested binding; the remaining children are stored
      // as found.
      ViewProfileBoardInfoBinding boardInfo = ViewProfileBoardInfoBinding.bind(boardInfoView);

      id = R.id.searchFilterView;
      SortFilterView searchFilterView = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvCommunityFeeds;
      RecyclerView rvCommunityFeeds = ViewBindings.findChildViewById(rootView, id);
      if (rvCommunityFeeds == null) {
        break missingId;
      }

      // Runs only when all six children were found; the cast needs the inflated root to be a
      // ConstraintLayout.
      return new FragmentProfileCommunityBinding((ConstraintLayout) rootView, boardInfo, searchFilterView, divider, stateLayout, refreshLayout, rvCommunityFeeds);
    }
    // The resource name of the id left by the break goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
