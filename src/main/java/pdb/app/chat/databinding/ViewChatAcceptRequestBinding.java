/*
 * Binds the accept-request view, a layout with a ConstraintLayout root that holds two
 * MaterialButtons, accept and not now, plus a title and a report text view. Callers either inflate
 * it, which routes into bind, or bind a view they already have. bind walks the four ids in a fixed
 * order and fails on the first one it cannot find. Otherwise it returns an object whose final
 * fields cover the whole layout.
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

import com.google.android.material.button.MaterialButton;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class ViewChatAcceptRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnNotNow;

  @NonNull
  public final PBDTextView tvAcceptRequestTitle;

  @NonNull
  public final PBDTextView tvReportRequest;

  public ViewChatAcceptRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAccept, @NonNull MaterialButton btnNotNow,
      @NonNull PBDTextView tvAcceptRequestTitle, @NonNull PBDTextView tvReportRequest) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnNotNow = btnNotNow;
    this.tvAcceptRequestTitle = tvAcceptRequestTitle;
    this.tvReportRequest = tvReportRequest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatAcceptRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatAcceptRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a single addView below decides
    // attachment.
    View root = inflater.inflate(R.layout.view_chat_accept_request, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatAcceptRequestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        // If btnAccept is absent, id stays R.id.btnAccept and the thrown NullPointerException
        // carries that resource name; none of the later three views are looked up.
        break missingId;
      }

      id = R.id.btnNotNow;
      MaterialButton btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.tvAcceptRequestTitle;
      PBDTextView tvAcceptRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptRequestTitle == null) {
        break missingId;
      }

      // tvReportRequest is checked last, so it is named in an error only when the three views
      // before it were all found.
      id = R.id.tvReportRequest;
      PBDTextView tvReportRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvReportRequest == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and a root of another type throws ClassCastException
      // here.
      return new ViewChatAcceptRequestBinding((ConstraintLayout) rootView, btnAccept, btnNotNow,
          tvAcceptRequestTitle, tvReportRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
