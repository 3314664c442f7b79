/*
 * Wraps the fragment_profile_list_wiki_detail layout, exposing its ConstraintLayout root, five
 * required child views and one included section as final fields. inflate builds the tree and
 * passes it to bind. bind resolves the children by id in a fixed order. The sourceReport child is
 * not stored as a view: it is wrapped in a ViewSoureReportBinding, and the binding's field holds
 * that nested object.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.MaskImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class FragmentProfileListWikiDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A plain View; any view class with id indicator is accepted.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final MaskImageView ivBg;

  @NonNull
  public final View sourceDivider;

  /**
   * Holds a nested binding rather than a view, so code reaches the included section's children
   * through this object's own members.
   */
  @NonNull
  public final ViewSoureReportBinding sourceReport;

  @NonNull
  public final PBDTextView tvBio;

  @NonNull
  public final PBDTextView tvName;

  public FragmentProfileListWikiDetailBinding(@NonNull ConstraintLayout root,
      @NonNull View indicator, @NonNull MaskImageView ivBg, @NonNull View sourceDivider,
      @NonNull ViewSoureReportBinding sourceReport, @NonNull PBDTextView tvBio,
      @NonNull PBDTextView tvName) {
    this.root = root;
    this.indicator = indicator;
    this.ivBg = ivBg;
    this.sourceDivider = sourceDivider;
    this.sourceReport = sourceReport;
    this.tvBio = tvBio;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentProfileListWikiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileListWikiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_list_wiki_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileListWikiDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivBg;
      MaskImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.sourceDivider;
      View sourceDivider = ViewBindings.findChildViewById(rootView, id);
      if (sourceDivider == null) {
        break missingId;
      }

      id = R.id.sourceReport;
      // Looked up as a plain View first, so a missing sourceReport goes through the same
      // missing-id error as the other children before any wrapping happens.
      View sourceReport = ViewBindings.findChildViewById(rootView, id);
      if (sourceReport == null) {
        break missingId;
      }
      // The nested bind runs before tvBio and tvName are checked, so any exception it throws
      // propagates before those lookups run.
      ViewSoureReportBinding binding_sourceReport = ViewSoureReportBinding.bind(sourceReport);

      id = R.id.tvBio;
      PBDTextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; the nested binding, not the raw sourceReport
      // view, is passed to the constructor.
      return new FragmentProfileListWikiDetailBinding((ConstraintLayout) rootView, indicator, ivBg,
          sourceDivider, binding_sourceReport, tvBio, tvName);
    }
    // id still holds the last id assigned, which is the one whose lookup failed, so the error
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
