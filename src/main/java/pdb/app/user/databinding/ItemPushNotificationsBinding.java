/*
 * Holds the views of the item_push_notifications layout: a LinearLayout root with a description
 * text, a state layout and a RecyclerView of options. Callers either inflate the layout through
 * one of the two inflate methods or wrap a view tree they already have with bind. Both routes end
 * in bind, which looks up the three child views by id and builds the object. A missing child stops
 * construction with a NullPointerException naming that id, so a returned instance never holds a
 * null field.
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
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.user.R;

/** Binding for item_push_notifications. */
public final class ItemPushNotificationsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PBDTextView tvDescription;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final RecyclerView rvOptions;

  /**
   * Stores the views as given with no checks; bind is the path that ensures they are non-null and
   * come from one tree.
   */
  public ItemPushNotificationsBinding(@NonNull LinearLayout root, @NonNull PBDTextView tvDescription, @NonNull StateLayout stateLayout, @NonNull RecyclerView rvOptions) {
    this.root = root;
    this.tvDescription = tvDescription;
    this.stateLayout = stateLayout;
    this.rvOptions = rvOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPushNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // the parent, which bind needs; attaching is then done by hand. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_push_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: each lookup writes its id into id first, so
    // after a break id holds the first one not found.
    missingId: {
      id = R.id.tvDescription;
      PBDTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemPushNotificationsBinding((LinearLayout) rootView, tvDescription, stateLayout, rvOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
