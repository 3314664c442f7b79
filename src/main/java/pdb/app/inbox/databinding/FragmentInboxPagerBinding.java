/*
 * Builds a typed view holder for R.layout.fragment_inbox_pager: inflate creates the tree, bind
 * looks up four required children by id in field order and throws on the first one missing, and
 * the constructor stores the results in final fields. The root must be a LinearLayout, because
 * bind casts it to that type.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.inbox.R;

public final class FragmentInboxPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvInbox;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Stores its arguments unchecked; only bind verifies that each one was actually found.
   */
  public FragmentInboxPagerBinding(@NonNull LinearLayout rootView, @NonNull AppTopBar appTopBar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvInbox,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.refreshLayout = refreshLayout;
    this.rvInbox = rvInbox;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself comes back for binding; parent, when given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_inbox_pager, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxPagerBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A break leaves id holding the child that was not found; falling through to the return means
    // all four were present.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvInbox;
      // Searched from rootView, not inside refreshLayout, so the check does not depend on how deep
      // the list is nested.
      RecyclerView rvInbox = ViewBindings.findChildViewById(rootView, id);
      if (rvInbox == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      return new FragmentInboxPagerBinding((LinearLayout) rootView, appTopBar, refreshLayout,
          rvInbox, stateLayout);
    }
    // For a missing stateLayout, the message ends with that id's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
