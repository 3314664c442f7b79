/*
 * Binds the option-select sheet layout, whose LinearLayout root holds a search field, a
 * RecyclerView of options and a title text. inflate loads the layout and delegates to bind, which
 * requires all three children and throws a NullPointerException naming the first one that is
 * missing.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDEditTextView;
import pdb.app.base.wigets.PBDTextView;

public final class FragmentSheetColOptionSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PBDEditTextView etSearch;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final PBDTextView tvTitle;

  public FragmentSheetColOptionSelectBinding(@NonNull LinearLayout rootView,
      @NonNull PBDEditTextView etSearch, @NonNull RecyclerView rvOptions,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvOptions = rvOptions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetColOptionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetColOptionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated unattached and added by hand only when asked, so the return
    // value is the root, not the parent.
    View root = inflater.inflate(R.layout.fragment_sheet_col_option_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetColOptionSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order etSearch, rvOptions, tvTitle. id is set before each one, so a break
    // leaves it pointing at the view that was absent.
    missingId: {
      id = R.id.etSearch;
      PBDEditTextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here,
      // after all children have been found.
      return new FragmentSheetColOptionSelectBinding((LinearLayout) rootView, etSearch, rvOptions,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
