/*
 * Binds the item_my_posted_analysis layout, an edit icon and three PBDTextView fields under a
 * ConstraintLayout root, to final fields. inflateWithGroup inflates the layout and forwards the
 * root to bind, and inflate is the same call without a parent. bind finds the four children by id,
 * stopping at the first absent one, then casts the root and constructs the instance.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

@SuppressWarnings("all")
public final class ItemMyPostedAnalysisBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final PBDTextView characters;

  @NonNull
  public final PBDTextView content;

  @NonNull
  public final PBDTextView time;

  public ItemMyPostedAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView edit, @NonNull PBDTextView characters,
      @NonNull PBDTextView content, @NonNull PBDTextView time) {
    this.rootView = rootView;
    this.edit = edit;
    this.characters = characters;
    this.content = content;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyPostedAnalysisBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // Parent only supplies layout params here; attaching is the explicit addView and needs a
    // non-null parent when attachParent is true.
    View root = inflater.inflate(R.layout.item_my_posted_analysis, parent, false);
    if (attachParent){
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyPostedAnalysisBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names drop the id prefixes: edit is R.id.ivEdit, characters R.id.tvCharacters,
      // content R.id.tvContent, time R.id.tvTime.
      id = R.id.ivEdit;
      AppCompatImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.tvCharacters;
      PBDTextView characters = ViewBindings.findChildViewById(rootView, id);
      if (characters == null) {
        break missingId;
      }

      id = R.id.tvContent;
      PBDTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tvTime;
      PBDTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root cast comes after all four lookups, so a missing child is reported before a root
      // of the wrong type would throw ClassCastException.
      return new ItemMyPostedAnalysisBinding((ConstraintLayout) rootView, edit, characters, content,
          time);
    }
    // id still holds the failed lookup, for example R.id.tvContent if only that view is missing,
    // and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemMyPostedAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }
}
