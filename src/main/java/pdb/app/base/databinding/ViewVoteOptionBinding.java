/*
 * Binds a vote option layout whose root is itself the option text view, so the binding has no
 * children to look up.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.R;

public final class ViewVoteOptionBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView optionText;

  public ViewVoteOptionBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView optionText) {
    this.rootView = rootView;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoteOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_vote_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoteOptionBinding bind(@NonNull View rootView) {
    // Needed because no lookup would otherwise reject a null root; the exception message is just
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // optionText and rootView are the same AppCompatTextView; the cast throws ClassCastException
    // if the layout root is some other view type.
    AppCompatTextView optionText = (AppCompatTextView) rootView;
    return new ViewVoteOptionBinding((AppCompatTextView) rootView, optionText);
  }
}
