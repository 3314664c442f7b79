/*
 * Binds the fragment_online_users_detail layout, with a CoordinatorLayout root, to ten typed child
 * views: a top bar, a ConstraintLayout, a Lottie animation view, a plain View, an image view, a
 * RecyclerView, a StateLayout and three PBDTextViews. bind looks up each child by id in
 * declaration order and constructs the holder only when all ten are found; otherwise it throws a
 * NullPointerException naming the first missing id. inflate and inflateAndAttach differ only in
 * whether a parent supplies layout params and receives the root.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;
import pdb.app.profilebase.R;

public final class FragmentOnlineUsersDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ConstraintLayout barContent;

  @NonNull
  public final LottieAnimationView bgLottie;

  /**
   * Typed as a plain View, so bind accepts any widget with this id without a cast.
   */
  @NonNull
  public final View bgMask;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * tvListTitle, tvSubtitle and tvTitle share a type and are told apart only by id in bind.
   */
  @NonNull
  public final PBDTextView tvListTitle;

  @NonNull
  public final PBDTextView tvSubtitle;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * Parameter order matches the call in bind; the three PBDTextView parameters can be swapped
   * without a compile error, so keep the order aligned with the fields.
   */
  public FragmentOnlineUsersDetailBinding(@NonNull CoordinatorLayout root,
      @NonNull AppTopBar appTopBar, @NonNull ConstraintLayout barContent,
      @NonNull LottieAnimationView bgLottie, @NonNull View bgMask,
      @NonNull AppCompatImageView ivCover, @NonNull RecyclerView rvUsers,
      @NonNull StateLayout stateLayout, @NonNull PBDTextView tvListTitle,
      @NonNull PBDTextView tvSubtitle, @NonNull PBDTextView tvTitle) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.barContent = barContent;
    this.bgLottie = bgLottie;
    this.bgMask = bgMask;
    this.ivCover = ivCover;
    this.rvUsers = rvUsers;
    this.stateLayout = stateLayout;
    this.tvListTitle = tvListTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentOnlineUsersDetailBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; it receives the root
    // afterward, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_online_users_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnlineUsersDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first; for example, if barContent is absent, the block breaks with id
    // equal to R.id.barContent, and the appTopBar already found is simply discarded.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = (AppTopBar) ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.barContent;
      ConstraintLayout barContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (barContent == null) {
        break missingId;
      }

      id = R.id.bgLottie;
      LottieAnimationView bgLottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (bgLottie == null) {
        break missingId;
      }

      id = R.id.bgMask;
      // The field is a View, so no cast follows, and this lookup can fail only by absence, not by
      // type.
      View bgMask = ViewBindings.findChildViewById(rootView, id);
      if (bgMask == null) {
        break missingId;
      }

      id = R.id.ivCover;
      AppCompatImageView ivCover = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.rvUsers;
      RecyclerView rvUsers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvListTitle;
      PBDTextView tvListTitle = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvListTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      PBDTextView tvSubtitle = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The CoordinatorLayout cast is checked only here; a different root type throws
      // ClassCastException after all lookups succeed.
      return new FragmentOnlineUsersDetailBinding((CoordinatorLayout) rootView, appTopBar,
          barContent, bgLottie, bgMask, ivCover, rvUsers, stateLayout, tvListTitle, tvSubtitle,
          tvTitle);
    }
    // Runs only after a break, turning the recorded id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  @NonNull
  public static FragmentOnlineUsersDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}
