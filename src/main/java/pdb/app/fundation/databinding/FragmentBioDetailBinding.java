/*
 * Holds the five views of fragment_bio_detail found under a ConstraintLayout root. bind checks
 * them in the order indicator, ivBg, tvBio, tvInfo, tvName and throws a NullPointerException
 * naming the first one not found. It builds the binding only when all five are present. The
 * inflate overloads never let the inflater attach the view and add it to the parent afterwards
 * when asked, so bind always works from the layout root.
 */
package pdb.app.fundation.databinding;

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
import pdb.app.fundation.R;

/**
 * Binding for fragment_bio_detail.xml.
 */
public final class FragmentBioDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final PBDTextView tvBio;

  @NonNull
  public final PBDTextView tvInfo;

  @NonNull
  public final PBDTextView tvName;

  private FragmentBioDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View indicator,
      @NonNull ImageView ivBg, @NonNull PBDTextView tvBio, @NonNull PBDTextView tvInfo,
      @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.ivBg = ivBg;
    this.tvBio = tvBio;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBioDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBioDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but left detached, so the returned root is the
    // layout's own view.
    View root = inflater.inflate(R.layout.fragment_bio_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBioDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }
      id = R.id.tvBio;
      // The three texts are typed PBDTextView, so a view of another class under these ids throws
      // ClassCastException at the assignment instead of the missing-view error.
      PBDTextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }
      id = R.id.tvInfo;
      PBDTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }
      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      return new FragmentBioDetailBinding((ConstraintLayout) rootView, indicator, ivBg, tvBio,
          tvInfo, tvName);
    }
    // getResourceName gives package:type/entry, so when only tvName is absent the message carries
    // the tvName id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
