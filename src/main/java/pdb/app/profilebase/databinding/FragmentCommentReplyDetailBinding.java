/*
 * Wraps the comment reply detail layout, exposing its top bar, list and state views plus a nested
 * binding for the included input bar. bind finds each child by id, turns the included root view
 * into its own binding, and passes everything to the constructor. A missing id makes bind throw
 * with that id's resource name instead of returning a partial binding.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.databinding.ViewCommentInputBarBinding;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;

public final class FragmentCommentReplyDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Holds a nested binding rather than a raw View, so callers reach the input bar's children
   * through its typed fields.
   */
  @NonNull
  public final ViewCommentInputBarBinding bottomInputBinding;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Stores what it is given without checks; bind guarantees each argument was found before calling
   * it.
   */
  public FragmentCommentReplyDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull ViewCommentInputBarBinding bottomInputBinding,
      @NonNull RecyclerView rvComments, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.bottomInputBinding = bottomInputBinding;
    this.rvComments = rvComments;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentReplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added to it directly after
   * inflation.
   */
  @NonNull
  public static FragmentCommentReplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the false argument leaves attaching to the
    // explicit addView call below.
    View root = inflater.inflate(R.layout.fragment_comment_reply_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentReplyDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw, with id holding the lookup that failed.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      // bottomInput is looked up as a plain View, because the include's root is bound to its own
      // binding class next.
      id = R.id.bottomInput;
      View bottomInput = ViewBindings.findChildViewById(rootView, id);
      if (bottomInput == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives the include's root
      // rather than null.
      ViewCommentInputBarBinding bottomInputBinding = ViewCommentInputBarBinding.bind(bottomInput);

      id = R.id.rvComments;
      RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The root cast happens after all lookups, so a root of the wrong class fails with
      // ClassCastException, not the missing-view error.
      return new FragmentCommentReplyDetailBinding((RelativeLayout) rootView, appTopBar,
          bottomInputBinding, rvComments, stateLayout);
    }
    // getResourceName converts the failed id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
