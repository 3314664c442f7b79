/*
 * Binds the group language picker layout, a LinearLayout root with a search field, a RecyclerView
 * of options and a title text view, to typed fields. inflate turns the layout into views and calls
 * bind. bind finds etSearch, rvOptions and tvTitle by id in that order and throws a
 * NullPointerException with the missing view's resource name if any of them is absent.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDEditTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;
import pdb.app.chat.R;

public final class FragmentGroupLanguagePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PBDEditTextView etSearch;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final PBDTextView tvTitle;

  public FragmentGroupLanguagePickerBinding(@NonNull LinearLayout root,
      @NonNull PBDEditTextView etSearch, @NonNull RecyclerView rvOptions,
      @NonNull PBDTextView tvTitle) {
    this.root = root;
    this.etSearch = etSearch;
    this.rvOptions = rvOptions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGroupLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below does the attaching, so a null parent only works
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_group_language_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupLanguagePickerBinding bind(@NonNull View rootView) {
    int id;
    // All three lookups must succeed to reach the return. The first null breaks out with id still
    // naming that view; for example, an absent rvOptions stops the lookups before tvTitle is
    // checked.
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

      // The cast requires the inflated root to be a LinearLayout.
      return new FragmentGroupLanguagePickerBinding((LinearLayout) rootView, etSearch, rvOptions,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
