/*
 * Wraps sheet_language_picker, a LinearLayout root with the rvLanguages RecyclerView. Both inflate
 * paths end in bind. bind finds rvLanguages below the root by id and throws a NullPointerException
 * naming the id if it is absent.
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
import pdb.app.user.R;

/** Binding for sheet_language_picker. */
public final class SheetLanguagePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvLanguages;

  public SheetLanguagePickerBinding(@NonNull LinearLayout root, @NonNull RecyclerView rvLanguages) {
    this.root = root;
    this.rvLanguages = rvLanguages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root rather than parent; attaching then happens
    // through addView, which requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_language_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetLanguagePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvLanguages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException here.
      return new SheetLanguagePickerBinding((LinearLayout) rootView, rvLanguages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
