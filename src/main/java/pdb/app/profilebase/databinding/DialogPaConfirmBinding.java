/*
 * Binds the dialog_pa_confirm layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which looks up three PBDTextView children by id and wraps them together with the
 * FrameLayout root. A missing child stops construction with a NullPointerException naming the
 * first absent id, so a binding exists only when every view was found.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class DialogPaConfirmBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PBDTextView tvBackProfile;

  @NonNull
  public final PBDTextView tvLink;

  @NonNull
  public final PBDTextView tvNextAction;

  public DialogPaConfirmBinding(@NonNull FrameLayout root, @NonNull PBDTextView tvBackProfile,
      @NonNull PBDTextView tvLink, @NonNull PBDTextView tvNextAction) {
    this.root = root;
    this.tvBackProfile = tvBackProfile;
    this.tvLink = tvLink;
    this.tvNextAction = tvNextAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPaConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.dialog_pa_confirm, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView is
    // called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaConfirmBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Views are checked in this order, so when several are missing, the earliest one in the order
    // is reported.
    missingId: {
      id = R.id.tvBackProfile;
      PBDTextView tvBackProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvBackProfile == null) {
        break missingId;
      }

      id = R.id.tvLink;
      PBDTextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tvNextAction;
      PBDTextView tvNextAction = ViewBindings.findChildViewById(rootView, id);
      if (tvNextAction == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException.
      return new DialogPaConfirmBinding((FrameLayout) rootView, tvBackProfile, tvLink,
          tvNextAction);
    }
    // Reached only by a break, so id still names the failed lookup: a missing tvLink leaves id at
    // R.id.tvLink, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
