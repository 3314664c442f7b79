/*
 * Holds typed references to the ten child views of the item_add_ai_friend layout, so callers read
 * fields instead of searching the view tree on every bind. Both inflate overloads inflate the
 * layout without attaching it, add it to the parent by hand when asked, and then pass the root to
 * bind. bind looks up each child by id in field order and builds the instance through the private
 * constructor. If any id is absent, bind throws a NullPointerException naming the first missing
 * id, so a returned binding always has every field set.
 */
package pdb.app.fundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.fundation.R;

/**
 * Binding for item_add_ai_friend.xml.
 */
public final class ItemAddAiFriendBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is the one method the ViewBinding
   * interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final View bgBlur;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final PBDTextView tvLang;

  @NonNull
  public final PBDTextView tvFollowers;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final PBDTextView tvFollow;

  private ItemAddAiFriendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg, @NonNull View bgBlur, @NonNull PDBImageView ivCover, @NonNull AppCompatImageView ivEdit, @NonNull PBDTextView tvName, @NonNull PBDTextView tvLang, @NonNull PBDTextView tvFollowers, @NonNull LinearLayout followLayout, @NonNull ImageView ivFollow, @NonNull PBDTextView tvFollow) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.bgBlur = bgBlur;
    this.ivCover = ivCover;
    this.ivEdit = ivEdit;
    this.tvName = tvName;
    this.tvLang = tvLang;
    this.tvFollowers = tvFollowers;
    this.followLayout = followLayout;
    this.ivFollow = ivFollow;
    this.tvFollow = tvFollow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddAiFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params are not resolved against any container, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddAiFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and added afterwards, so root is the
    // inflated layout itself and not the parent that LayoutInflater returns when it attaches.
    // Passing attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_add_ai_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddAiFriendBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block to one shared error path. Because id
    // always holds the last id tried, the error names the first view that was not found.
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.bgBlur;
      View bgBlur = ViewBindings.findChildViewById(rootView, id);
      if (bgBlur == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvLang;
      PBDTextView tvLang = ViewBindings.findChildViewById(rootView, id);
      if (tvLang == null) {
        break missingId;
      }

      id = R.id.tvFollowers;
      PBDTextView tvFollowers = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowers == null) {
        break missingId;
      }

      id = R.id.followLayout;
      LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.ivFollow;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      PBDTextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws a ClassCastException here.
      return new ItemAddAiFriendBinding((ConstraintLayout) rootView, ivBg, bgBlur, ivCover, ivEdit, tvName, tvLang, tvFollowers, followLayout, ivFollow, tvFollow);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // tvLang yields "Missing required view with ID: <package>:id/tvLang".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
