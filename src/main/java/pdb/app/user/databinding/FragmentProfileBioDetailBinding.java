/*
 * Gives typed access to the views of the fragment_profile_bio_detail layout: a background image,
 * an indicator view and three text views. inflate creates the layout and passes its root to bind.
 * bind finds each child by id and throws when one is missing; getRoot returns the ConstraintLayout
 * root.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

/** Binding for fragment_profile_bio_detail. */
public final class FragmentProfileBioDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final View indicator;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final PBDTextView tvBio;

  @NonNull
  public final PBDTextView tvInfo;

  /**
   * bind checks each view for null before calling this; calling it directly skips that check.
   */
  public FragmentProfileBioDetailBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBg, @NonNull View indicator, @NonNull PBDTextView tvName, @NonNull PBDTextView tvBio, @NonNull PBDTextView tvInfo) {
    this.root = root;
    this.ivBg = ivBg;
    this.indicator = indicator;
    this.tvName = tvName;
    this.tvBio = tvBio;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentProfileBioDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBioDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from parent but is attached only by the explicit addView
    // below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_bio_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBioDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it still holds the id that was not found. If
    // ivBg and indicator exist but tvName does not, the message names tvName.
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvBio;
      PBDTextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      PBDTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Reached only when all five children exist; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new FragmentProfileBioDetailBinding((ConstraintLayout) rootView, ivBg, indicator, tvName, tvBio, tvInfo);
    }
    // Converts the failing id into its resource name so the thrown message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
