/*
 * Binds the item_explore_board layout to typed final fields: a cover image, a join-state view, a
 * barrier and four text views under a ConstraintLayout root. Both inflate paths inflate the layout
 * and hand the root to bind, which finds each child by id and builds the instance; a caller
 * holding an already inflated view can call bind directly. After construction every field points
 * into the same view tree, and getRoot returns its top view.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.JoinStateView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

@SuppressWarnings("all")
public final class ItemExploreBoardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final PDBImageView cover;

  @NonNull
  public final JoinStateView joinStateView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final PBDTextView desc;

  @NonNull
  public final PBDTextView memberCount;

  @NonNull
  public final PBDTextView postCount;

  @NonNull
  public final PBDTextView title;

  public ItemExploreBoardBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull PDBImageView cover, @NonNull JoinStateView joinStateView,
      @NonNull ConstraintLayout layout, @NonNull PBDTextView desc,
      @NonNull PBDTextView memberCount, @NonNull PBDTextView postCount,
      @NonNull PBDTextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cover = cover;
    this.joinStateView = joinStateView;
    this.layout = layout;
    this.desc = desc;
    this.memberCount = memberCount;
    this.postCount = postCount;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreBoardBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without adding the
    // view, so the only attaching is the addView below, and that needs a non-null parent when
    // attachParent is true.
    View root = inflater.inflate(R.layout.item_explore_board, parent, false);
    if (attachParent){
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreBoardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.joinStateView;
      JoinStateView joinStateView = ViewBindings.findChildViewById(rootView, id);
      if (joinStateView == null) {
        break missingId;
      }

      // The layout field is the root itself cast, not a child lookup; a root that is not a
      // ConstraintLayout throws ClassCastException here, after barrier, ivCover and joinStateView
      // were already found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tvDesc;
      PBDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      PBDTextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.tvPostCount;
      PBDTextView postCount = ViewBindings.findChildViewById(rootView, id);
      if (postCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemExploreBoardBinding((ConstraintLayout) rootView, barrier, cover,
          joinStateView, layout, desc, memberCount, postCount, title);
    }
    // Example: if only tvMemberCount is absent, the first four lookups succeed, id is left at
    // R.id.tvMemberCount, and that resource's full name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemExploreBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is not attached.
    return inflateWithGroup(inflater, null, false);
  }
}
