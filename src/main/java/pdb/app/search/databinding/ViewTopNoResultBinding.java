/*
 * Holds typed references to the views of a no-result layout: a LinearLayout root, two action
 * buttons and a text view. Callers either inflate the layout through an inflate overload or pass
 * an existing view to bind. Both inflate overloads end in bind. bind looks up the three children
 * by id in a fixed order and builds the holder only when all of them are found; otherwise it
 * throws with the name of the first id it could not find.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PDBActionButton;
import pdb.app.search.R;
import pdb.app.search.R;

public final class ViewTopNoResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PDBActionButton btnSearchBoard;

  @NonNull
  public final PDBActionButton btnSearchUsers;

  @NonNull
  public final PBDTextView tvNoResultContent;

  public ViewTopNoResultBinding(@NonNull LinearLayout root,
      @NonNull PDBActionButton btnSearchBoard, @NonNull PDBActionButton btnSearchUsers,
      @NonNull PBDTextView tvNoResultContent) {
    this.root = root;
    this.btnSearchBoard = btnSearchBoard;
    this.btnSearchUsers = btnSearchUsers;
    this.tvNoResultContent = tvNoResultContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewTopNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the returned view has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopNoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added by hand, so that inflate returns the layout's
    // own root rather than the parent. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_top_no_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopNoResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the resource id
    // that was not found, so the code after the block can report it.
    missingId: {
      id = R.id.btnSearchBoard;
      PDBActionButton btnSearchBoard = (PDBActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSearchBoard == null) {
        break missingId;
      }

      id = R.id.btnSearchUsers;
      PDBActionButton btnSearchUsers = (PDBActionButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSearchUsers == null) {
        break missingId;
      }

      id = R.id.tvNoResultContent;
      PBDTextView tvNoResultContent = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ViewTopNoResultBinding((LinearLayout) rootView, btnSearchBoard, btnSearchUsers,
          tvNoResultContent);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
