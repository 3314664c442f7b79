/*
 * Binds the fragment_user_visit_status_list layout, which needs a top bar, a RecyclerView and a
 * StateLayout under a LinearLayout root. Either inflate method produces the tree and passes it to
 * bind. bind looks the three views up in that order and throws on the first absent one, so any
 * returned instance holds all three.
 */
package pdb.app.user.databinding;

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
import pdb.app.user.R;
import pdb.app.user.R;

/**
 * Has no state beyond the four final view references set once by the constructor.
 */
public final class FragmentUserVisitStatusListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final RecyclerView rvVisitList;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentUserVisitStatusListBinding(@NonNull LinearLayout root,
      @NonNull AppTopBar appTopBar, @NonNull RecyclerView rvVisitList,
      @NonNull StateLayout stateLayout) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.rvVisitList = rvVisitList;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentUserVisitStatusListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserVisitStatusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step. addView attaches afterwards, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_visit_status_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserVisitStatusListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If rvVisitList is absent, id equals R.id.rvVisitList when the break leaves the block, and
    // the stateLayout lookup never runs.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvVisitList;
      RecyclerView rvVisitList = ViewBindings.findChildViewById(rootView, id);
      if (rvVisitList == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout; otherwise it throws
      // ClassCastException rather than building an instance.
      return new FragmentUserVisitStatusListBinding((LinearLayout) rootView, appTopBar, rvVisitList,
          stateLayout);
    }
    // Turns the remembered numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
