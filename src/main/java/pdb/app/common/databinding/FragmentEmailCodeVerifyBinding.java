/*
 * Typed holder for the fragment_email_code_verify layout, which holds a top bar and a
 * VerificationCodeInput under a LinearLayout root. inflate builds the tree and hands its root to
 * bind. bind finds both children by id and throws on the first one missing, naming its resource.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.VerificationCodeInput;
import pdb.app.common.R;
import pdb.app.common.R;

public final class FragmentEmailCodeVerifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final VerificationCodeInput verificationCodeInput;

  public FragmentEmailCodeVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull VerificationCodeInput verificationCodeInput) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.verificationCodeInput = verificationCodeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailCodeVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailCodeVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which bind expects; the parent is
    // attached by hand only when asked.
    View root = inflater.inflate(R.layout.fragment_email_code_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailCodeVerifyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, when a lookup returns null and the block is left, id
    // names the view that was not found; a layout lacking verificationCodeInput yields that
    // resource name in the message.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.verificationCodeInput;
      VerificationCodeInput verificationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentEmailCodeVerifyBinding((LinearLayout) rootView, appTopBar,
          verificationCodeInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
