/*
 * Binds R.layout.fragment_sheet_inbox_user_list: inflate builds the tree, bind finds the list and
 * the title text view by id, and the constructor keeps them, with the LinearLayout root, in final
 * fields.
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

import pdb.app.base.wigets.PBDTextView;
import pdb.app.inbox.R;

public final class FragmentSheetInboxUserListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * No checks here; bind is the path that guarantees both references are non-null.
   */
  public FragmentSheetInboxUserListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvUsers, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.rvUsers = rvUsers;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetInboxUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetInboxUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent while
    // still returning the root for binding.
    View root = inflater.inflate(R.layout.fragment_sheet_inbox_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetInboxUserListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Order decides which id is reported: with both children absent, the message names rvUsers and
    // tvTitle is never searched.
    missingId: {
      id = R.id.rvUsers;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentSheetInboxUserListBinding((LinearLayout) rootView, rvUsers, tvTitle);
    }
    // The resource name, not the raw integer id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
