/*
 * Wraps the waiting layout for an instant chat so callers reach its root, top bar and two text
 * views through typed fields instead of repeated id lookups. Both inflate overloads end in bind,
 * which resolves every child once and either returns an instance with every field set or throws,
 * so no field is ever null.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class FragmentInstantChatWaitingBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to ConstraintLayout; getRoot returns this object,
   * not a copy.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final PBDTextView tvConnecting;

  @NonNull
  public final PBDTextView tvDisconnect;

  public FragmentInstantChatWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull PBDTextView tvConnecting,
      @NonNull PBDTextView tvDisconnect) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.tvConnecting = tvConnecting;
    this.tvDisconnect = tvDisconnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstantChatWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstantChatWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become layout params; attachToRoot
    // stays false so that the addView below is the single place the root is attached.
    View root = inflater.inflate(R.layout.fragment_instant_chat_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstantChatWaitingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.tvConnecting;
      PBDTextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      id = R.id.tvDisconnect;
      PBDTextView tvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnect == null) {
        break missingId;
      }

      // This cast holds only when the layout's root element is a ConstraintLayout; any other root
      // type throws ClassCastException here rather than the missing-view error.
      return new FragmentInstantChatWaitingBinding((ConstraintLayout) rootView, appTopBar,
          tvConnecting, tvDisconnect);
    }
    // Reached only through a break, so id holds the last id tried. For example, if appTopBar is
    // found but tvConnecting is not, the message names tvConnecting in the package:id/entry form
    // that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
