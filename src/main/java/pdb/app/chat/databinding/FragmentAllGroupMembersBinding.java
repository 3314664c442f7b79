/*
 * Binds the all group members layout, a LinearLayout root holding an AppTopBar and a RecyclerView
 * of members, to typed fields. Both inflate overloads end in bind, which looks up the two children
 * in order and throws if either is missing. Callers therefore get either a complete binding or an
 * exception.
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
import pdb.app.chat.R;
import pdb.app.chat.R;

public final class FragmentAllGroupMembersBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final RecyclerView rvMembers;

  public FragmentAllGroupMembersBinding(@NonNull LinearLayout root,
      @NonNull AppTopBar appTopBar, @NonNull RecyclerView rvMembers) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.rvMembers = rvMembers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAllGroupMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllGroupMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_group_members, parent, false);
    // parent is used only here, so a null parent works as long as attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllGroupMembersBinding bind(@NonNull View rootView) {
    int id;
    // If appTopBar is missing, the block exits at once and rvMembers is never looked up; the
    // message carries the resource name of whichever id failed first.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      return new FragmentAllGroupMembersBinding((LinearLayout) rootView, appTopBar, rvMembers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
