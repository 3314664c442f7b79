/*
 * Binds the item_collapse_rule layout, whose root is a RelativeLayout, to references for one
 * AppCompatImageView and two PBDTextView children. Either inflate overload builds the tree and
 * delegates to bind, which finds the children by id and fails fast with the id of the first absent
 * one. The holder keeps those views in final fields, and getRoot hands back the same
 * RelativeLayout.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemCollapseRuleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivCollapse;

  @NonNull
  public final PBDTextView tvContent;

  @NonNull
  public final PBDTextView tvTitle;

  public ItemCollapseRuleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivCollapse, @NonNull PBDTextView tvContent,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.ivCollapse = ivCollapse;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact RelativeLayout passed in, typed narrower than the View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static ItemCollapseRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollapseRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collapse_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollapseRuleBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // Breaking out of this labelled block skips the constructor call and lands on the error path
    // with id left at the failed lookup.
    missingId: {
      id = R.id.ivCollapse;
      AppCompatImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) {
        break missingId;
      }

      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast succeeds only if the view given to bind is a RelativeLayout; a different root
      // type throws ClassCastException here instead of the missing-view error.
      return new ItemCollapseRuleBinding((RelativeLayout) rootView, ivCollapse, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
