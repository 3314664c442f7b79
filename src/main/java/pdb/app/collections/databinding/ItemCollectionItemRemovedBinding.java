/*
 * Binds the layout for a removed collection item, with a LinearLayout root and two required text
 * views. inflate and inflateAndAttach inflate the layout and hand it to bind. bind looks up each
 * text view by id, and if one is missing it throws an exception naming that id.
 */
package pdb.app.collections.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.collections.R;
import pdb.app.collections.R;

public final class ItemCollectionItemRemovedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  
  @NonNull
  public final PBDTextView tvContent;
  
  @NonNull
  public final PBDTextView tvResourceRemoved;
  
  public ItemCollectionItemRemovedBinding(@NonNull LinearLayout rootView, @NonNull PBDTextView tvContent, @NonNull PBDTextView tvResourceRemoved) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvResourceRemoved = tvResourceRemoved;
  }
  
  @NonNull
  public static ItemCollectionItemRemovedBinding bind(@NonNull View view) {
    // id tracks the lookup in progress, so the error message names the first missing view.
    int id;
    missingId: {
      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(view, id);
      // A missing tvContent breaks out immediately, and tvResourceRemoved is never looked up.
      if (tvContent == null)
        break missingId;
      id = R.id.tvResourceRemoved;
      PBDTextView tvResourceRemoved = ViewBindings.findChildViewById(view, id);
      if (tvResourceRemoved == null)
        break missingId;
      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemCollectionItemRemovedBinding((LinearLayout) view, tvContent, tvResourceRemoved);
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static ItemCollectionItemRemovedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
  
  @NonNull
  public static ItemCollectionItemRemovedBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then calling addView, keeps the returned view as the item root
    // while still producing layout params for the parent.
    View view = inflater.inflate(R.layout.item_collection_item_removed, parent, false);
    // Passing true for attachToParent with a null parent causes a NullPointerException in addView.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
