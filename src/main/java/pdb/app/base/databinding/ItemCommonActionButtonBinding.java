/*
 * Binds the item_common_action_button layout, whose root is itself a PDBActionButton, so no child
 * lookup is needed.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.R;
import pdb.app.base.wigets.PDBActionButton;

public final class ItemCommonActionButtonBinding implements ViewBinding {
  @NonNull
  public final PDBActionButton rootView;

  @NonNull
  public final PDBActionButton actionButton;

  public ItemCommonActionButtonBinding(@NonNull PDBActionButton rootView,
      @NonNull PDBActionButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public PDBActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the button itself; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_common_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonActionButtonBinding bind(@NonNull View rootView) {
    // Rejects a null root up front; casting null would otherwise succeed and yield a binding that
    // holds nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // actionButton and rootView are the same object. A root of any other type throws
    // ClassCastException.
    PDBActionButton actionButton = (PDBActionButton) rootView;

    return new ItemCommonActionButtonBinding((PDBActionButton) rootView, actionButton);
  }
}
