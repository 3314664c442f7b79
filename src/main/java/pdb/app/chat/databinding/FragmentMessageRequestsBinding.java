/*
 * Gives typed access to the message-requests layout: a LinearLayout root holding a top bar, a
 * RecyclerView and a StateLayout. Callers either inflate, which builds the view tree and then
 * delegates to bind, or call bind on a view they already have; in both cases every field is
 * resolved at construction and the object holds no further state.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.chat.R;

public final class FragmentMessageRequestsBinding implements ViewBinding {
  /**
   * The root passed to bind, held as a LinearLayout; getRoot hands back this exact instance.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Only the RecyclerView instance is held; no adapter or layout manager is set on it in this
   * class.
   */
  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentMessageRequestsBinding(@NonNull LinearLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull RecyclerView rvRequests,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.rvRequests = rvRequests;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form inflates with no parent, which is the usual choice when the caller adds the
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params while leaving
    // attachment to the explicit addView, so the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_message_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageRequestsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvRequests;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The LinearLayout cast must match the layout's root element; a different root type fails
      // here with ClassCastException after all three children were found.
      return new FragmentMessageRequestsBinding((LinearLayout) rootView, appTopBar, rvRequests,
          stateLayout);
    }
    // id is whatever was last assigned before the break; if only stateLayout is absent, the
    // exception names stateLayout, because the two earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
