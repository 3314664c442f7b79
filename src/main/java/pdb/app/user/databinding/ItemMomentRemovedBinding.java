/*
 * Binds the item_moment_removed layout: a LinearLayout holding two text views, tvContent and
 * tvResourceRemoved. Either inflate method builds the tree and passes it to bind. bind checks both
 * ids in order and throws on the first one missing. A returned instance therefore always has both
 * views.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class ItemMomentRemovedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PBDTextView tvContent;

  @NonNull
  public final PBDTextView tvResourceRemoved;

  public ItemMomentRemovedBinding(@NonNull LinearLayout root, @NonNull PBDTextView tvContent,
      @NonNull PBDTextView tvResourceRemoved) {
    this.root = root;
    this.tvContent = tvContent;
    this.tvResourceRemoved = tvResourceRemoved;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMomentRemovedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentRemovedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout params for that parent.
    // Attachment follows only when requested, and it dereferences parent.
    View root = inflater.inflate(R.layout.item_moment_removed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentRemovedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tvContent is found but tvResourceRemoved is not, the block exits with id set to
    // R.id.tvResourceRemoved.
    missingId: {
      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvResourceRemoved;
      PBDTextView tvResourceRemoved = ViewBindings.findChildViewById(rootView, id);
      if (tvResourceRemoved == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and throws ClassCastException for any other root type.
      return new ItemMomentRemovedBinding((LinearLayout) rootView, tvContent, tvResourceRemoved);
    }
    // Looks up the name of the id left by the break and reports it in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
