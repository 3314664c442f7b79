/*
 * Gives typed access to the views of the fragment_pdb_page_introduce layout. The inflate overloads
 * create the layout and hand its root to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only when all are found; otherwise it throws. getRoot returns the
 * ConstraintLayout root. Two children, vsNotCreated and vsCreated, are held as nested bindings
 * rather than plain views.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

/** Binding for fragment_pdb_page_introduce. */
public final class FragmentPdbPageIntroduceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppTopBar headerView;

  @NonNull
  public final PBDTextView tvTitle;

  @NonNull
  public final ImageView pdbIntroImage;

  @NonNull
  public final PBDTextView tvAccountDayIntro;

  @NonNull
  public final FrameLayout actionsContainer;

  /**
   * Holds the binding built over the vsNotCreated view rather than the view itself; vsCreated
   * below works the same way.
   */
  @NonNull
  public final ViewPdbPageNotCreatedBinding vsNotCreated;

  @NonNull
  public final ViewPdbPageCreatedBinding vsCreated;

  @NonNull
  public final PBDTextView tvPDBGo;

  /**
   * Takes views that have already been looked up. bind checks that each one is present before
   * calling this, but a direct caller gets no such check.
   */
  public FragmentPdbPageIntroduceBinding(@NonNull ConstraintLayout root, @NonNull AppTopBar headerView, @NonNull PBDTextView tvTitle, @NonNull ImageView pdbIntroImage, @NonNull PBDTextView tvAccountDayIntro, @NonNull FrameLayout actionsContainer, @NonNull ViewPdbPageNotCreatedBinding vsNotCreated, @NonNull ViewPdbPageCreatedBinding vsCreated, @NonNull PBDTextView tvPDBGo) {
    this.root = root;
    this.headerView = headerView;
    this.tvTitle = tvTitle;
    this.pdbIntroImage = pdbIntroImage;
    this.tvAccountDayIntro = tvAccountDayIntro;
    this.actionsContainer = actionsContainer;
    this.vsNotCreated = vsNotCreated;
    this.vsCreated = vsCreated;
    this.tvPDBGo = tvPDBGo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPdbPageIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdbPageIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout parameters
    // for the root while leaving attachment to the next step. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_pdb_page_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdbPageIntroduceBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so a break leaves id naming the first required
    // view not found, in the order written. For example, if headerView is found but tvTitle is
    // not, the block exits at tvTitle and the error names tvTitle.
    missingId: {
      id = R.id.headerView;
      AppTopBar headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.pdbIntroImage;
      ImageView pdbIntroImage = ViewBindings.findChildViewById(rootView, id);
      if (pdbIntroImage == null) {
        break missingId;
      }

      id = R.id.tvAccountDayIntro;
      PBDTextView tvAccountDayIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDayIntro == null) {
        break missingId;
      }

      id = R.id.actionsContainer;
      FrameLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.vsNotCreated;
      View vsNotCreatedView = ViewBindings.findChildViewById(rootView, id);
      if (vsNotCreatedView == null) {
        break missingId;
      }
      // Wraps the found child in its own binding type; the field keeps that binding, not the raw
      // view.
      ViewPdbPageNotCreatedBinding vsNotCreated = ViewPdbPageNotCreatedBinding.bind(vsNotCreatedView);

      id = R.id.vsCreated;
      View vsCreatedView = ViewBindings.findChildViewById(rootView, id);
      if (vsCreatedView == null) {
        break missingId;
      }
      ViewPdbPageCreatedBinding vsCreated = ViewPdbPageCreatedBinding.bind(vsCreatedView);

      id = R.id.tvPDBGo;
      PBDTextView tvPDBGo = ViewBindings.findChildViewById(rootView, id);
      if (tvPDBGo == null) {
        break missingId;
      }

      // Reached only when all eight children were found. The cast expects the root to be a
      // ConstraintLayout and fails with ClassCastException otherwise.
      return new FragmentPdbPageIntroduceBinding((ConstraintLayout) rootView, headerView, tvTitle, pdbIntroImage, tvAccountDayIntro, actionsContainer, vsNotCreated, vsCreated, tvPDBGo);
    }
    // getResourceName turns the numeric id left over from the break into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
