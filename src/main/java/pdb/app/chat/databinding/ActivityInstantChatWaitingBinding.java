/*
 * Binds the instant chat waiting layout to typed fields: a ConstraintLayout root holding a
 * background VideoView and a FrameLayout with id fragment_container_view. Both inflate overloads
 * turn the layout into views and then call bind. bind looks up each required child by id and
 * builds the holder only when all of them are found.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.chat.R;
import pdb.app.chat.R;

public final class ActivityInstantChatWaitingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final VideoView bgVideo;

  @NonNull
  public final FrameLayout fragmentContainerView;

  public ActivityInstantChatWaitingBinding(@NonNull ConstraintLayout root,
      @NonNull VideoView bgVideo, @NonNull FrameLayout fragmentContainerView) {
    this.root = root;
    this.bgVideo = bgVideo;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityInstantChatWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstantChatWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; when attachToParent is true the view is added to
    // parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_instant_chat_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstantChatWaitingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to that view's id, so the
    // exception below names the first missing view.
    missingId: {
      id = R.id.bgVideo;
      VideoView bgVideo = ViewBindings.findChildViewById(rootView, id);
      if (bgVideo == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FrameLayout fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      return new ActivityInstantChatWaitingBinding((ConstraintLayout) rootView, bgVideo,
          fragmentContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
