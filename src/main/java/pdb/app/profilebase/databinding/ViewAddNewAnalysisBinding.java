/*
 * Maps the view_add_new_analysis layout, a LinearLayout root holding a nested LinearLayout and two
 * text views, to typed fields. inflate creates the tree and passes it to bind, which resolves the
 * three children in order and throws on the first missing one.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ViewAddNewAnalysisBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A LinearLayout inside the root, found by id like the text views; it is a separate object from
   * rootView even though both share the type.
   */
  @NonNull
  public final LinearLayout layoutNewAnalysis;

  @NonNull
  public final PBDTextView tvAddContent;

  @NonNull
  public final PBDTextView tvAddTitle;

  public ViewAddNewAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNewAnalysis, @NonNull PBDTextView tvAddContent,
      @NonNull PBDTextView tvAddTitle) {
    this.rootView = rootView;
    this.layoutNewAnalysis = layoutNewAnalysis;
    this.tvAddContent = tvAddContent;
    this.tvAddTitle = tvAddTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddNewAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddNewAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; adding to it is a
    // separate step afterwards.
    View root = inflater.inflate(R.layout.view_add_new_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddNewAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // id ends up holding the last id assigned, so if only tvAddTitle is missing the message names
    // tvAddTitle.
    missingId: {
      id = R.id.layoutNewAnalysis;
      LinearLayout layoutNewAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewAnalysis == null) {
        break missingId;
      }

      id = R.id.tvAddContent;
      PBDTextView tvAddContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAddContent == null) {
        break missingId;
      }

      id = R.id.tvAddTitle;
      PBDTextView tvAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here; the nested layoutNewAnalysis comes from the lookup,
      // not from this cast.
      return new ViewAddNewAnalysisBinding((LinearLayout) rootView, layoutNewAnalysis, tvAddContent,
          tvAddTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
