/*
 * Holds direct references to the views of the item_user_collection_folder layout, so callers need
 * no repeated lookups. Both inflate methods end in bind, and callers can also pass an already
 * inflated view straight to bind. bind looks up the five children by id and builds an instance
 * only when all of them are found; otherwise it throws, so every field of a returned instance is
 * non-null.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class ItemUserCollectionFolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dot;

  @NonNull
  public final PBDTextView tvCountInfo;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvName;

  public ItemUserCollectionFolderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View dot, @NonNull PBDTextView tvCountInfo, @NonNull PBDTextView tvDesc,
      @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.divider = divider;
    this.dot = dot;
    this.tvCountInfo = tvCountInfo;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCollectionFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCollectionFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated view rather than the
    // parent. The parent, when given, still shapes the layout params. Attaching is done separately
    // below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_collection_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCollectionFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.tvCountInfo;
      PBDTextView tvCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCountInfo == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemUserCollectionFolderBinding((ConstraintLayout) rootView, divider, dot,
          tvCountInfo, tvDesc, tvName);
    }
    // id still holds the id of the lookup that failed, so the message names the first missing
    // view. For example, a layout without tvDesc is reported after divider, dot and tvCountInfo
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
