/*
 * Typed holder for the fragment_email_input layout: a LinearLayout root with a top bar and an
 * EditText. ViewBindingFactory calls bind on the fragment's existing view, while inflate can also
 * build the tree from scratch. bind finds both children by id and throws a NullPointerException
 * naming the first missing resource.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.common.R;
import pdb.app.common.R;

public final class FragmentEmailInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * The address field: EmailInputFragment fills it from the "codee" argument, watches its text,
   * and reads it when Next is tapped.
   */
  @NonNull
  public final EditText etInput;

  public FragmentEmailInputBinding(@NonNull LinearLayout rootView, @NonNull AppTopBar appTopBar,
      @NonNull EditText etInput) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.etInput = etInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the inflated root; the parent receives it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_email_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailInputBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still set to it, so a layout missing etInput
    // produces an exception naming etInput's resource.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      return new FragmentEmailInputBinding((LinearLayout) rootView, appTopBar, etInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
