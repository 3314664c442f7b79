/*
 * Binds the layout for a collection item of an unknown kind, with a LinearLayout root. bind
 * requires two text views, and if one is missing it throws an exception naming that id. The root
 * itself serves as both rootView and unknownLayout. inflate and inflateAndAttach inflate the
 * layout and then call bind.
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

public final class ItemUnknownCollectionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  
  @NonNull
  public final PBDTextView tvUnknown;
  
  @NonNull
  public final PBDTextView tvUpdate;
  
  @NonNull
  public final LinearLayout unknownLayout;
  
  public ItemUnknownCollectionItemBinding(@NonNull LinearLayout rootView, @NonNull PBDTextView tvUnknown, @NonNull PBDTextView tvUpdate, @NonNull LinearLayout unknownLayout) {
    this.rootView = rootView;
    this.tvUnknown = tvUnknown;
    this.tvUpdate = tvUpdate;
    this.unknownLayout = unknownLayout;
  }
  
  @NonNull
  public static ItemUnknownCollectionItemBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // The child search does not examine view itself, so unknownLayout cannot be found by id and
      // is taken from view instead.
      id = R.id.tvUnknown;
      PBDTextView tvUnknown = ViewBindings.findChildViewById(view, id);
      if (tvUnknown == null)
        break missingId;
      id = R.id.tvUpdate;
      PBDTextView tvUpdate = ViewBindings.findChildViewById(view, id);
      if (tvUpdate == null)
        break missingId;
      // The root view is also the unknown-item layout
      LinearLayout unknownLayout = (LinearLayout) view;
      // The same object is passed for both parameters, so rootView and unknownLayout refer to one
      // view, and changing either changes the other.
      return new ItemUnknownCollectionItemBinding(unknownLayout, tvUnknown, tvUpdate, unknownLayout);
    }
    // This is reached only when one of the two text views is missing. getResourceName turns its id
    // into a readable name for the message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static ItemUnknownCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
  
  @NonNull
  public static ItemUnknownCollectionItemBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the item root, not the parent, is what gets
    // bound.
    View view = inflater.inflate(R.layout.item_unknown_collection_item, parent, false);
    // attachToParent set to true needs a non-null parent, or addView fails.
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
