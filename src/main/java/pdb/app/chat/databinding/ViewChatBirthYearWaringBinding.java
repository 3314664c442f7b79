/*
 * Binds a layout whose LinearLayout root is exposed twice, as rootView and as clContainer,
 * alongside two text views, an action and a title. Inflation routes through bind, which casts the
 * root first and then looks up the two text views. If either view is missing, bind throws with its
 * resource name.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class ViewChatBirthYearWaringBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout clContainer;

  @NonNull
  public final PBDTextView tvBirthAction;

  @NonNull
  public final PBDTextView tvBirthTitle;

  public ViewChatBirthYearWaringBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clContainer, @NonNull PBDTextView tvBirthAction,
      @NonNull PBDTextView tvBirthTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.tvBirthAction = tvBirthAction;
    this.tvBirthTitle = tvBirthTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatBirthYearWaringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatBirthYearWaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps attachment out of the inflater, and the optional addView below handles it
    // instead.
    View root = inflater.inflate(R.layout.view_chat_birth_year_waring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast comes before the labelled block, so a root that is not a LinearLayout throws
   * ClassCastException before any child lookup.
   */
  @NonNull
  public static ViewChatBirthYearWaringBinding bind(@NonNull View rootView) {
    // The root layout is also exposed as the container.
    LinearLayout clContainer = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tvBirthAction;
      PBDTextView tvBirthAction = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthAction == null) {
        // tvBirthAction is searched first, so when both views are missing the error names
        // tvBirthAction.
        break missingId;
      }

      id = R.id.tvBirthTitle;
      PBDTextView tvBirthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthTitle == null) {
        break missingId;
      }

      // clContainer and rootView end up as one view, so changes made through either field apply to
      // the same layout.
      return new ViewChatBirthYearWaringBinding((LinearLayout) rootView, clContainer, tvBirthAction,
          tvBirthTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
