/*
 * Binds the main search screen layout, a ConstraintLayout root, to thirteen typed child
 * references. The children include the top bar, cancel button, search input, tab strip, results
 * pager, hot and recent search label views, and the recent-search title area. They also include
 * the hint area, the recommendation and context lists, and the delete-all image view. bind looks
 * these children up by id in a fixed order and hands them with the root to the constructor. The
 * holder only stores references and sets no adapters, listeners or visibility on any view. A
 * missing child stops binding with a NullPointerException naming it.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.DividerTabLayout;
import pdb.app.base.wigets.FlowLabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SearchInput;
import pdb.app.search.R;

public final class FragmentSearchingResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final PBDTextView btnCancel;

  @NonNull
  public final FlowLabelsView labelsHotSearch;

  @NonNull
  public final FlowLabelsView labelsRecentSearch;

  @NonNull
  public final FrameLayout layoutRecentSearchTitle;

  @NonNull
  public final LinearLayout layoutSearchHint;

  /**
   * The pager is stored as found. Nothing here attaches an adapter or links it to searchTopTab, so
   * that wiring must happen wherever this binding is used.
   */
  @NonNull
  public final ViewPager2 resultsPager;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final RecyclerView rvSearchContext;

  @NonNull
  public final SearchInput searchInput;

  @NonNull
  public final DividerTabLayout searchTopTab;

  /**
   * Despite the tv prefix this field is a PDBImageView, so only image view methods are available
   * on it.
   */
  @NonNull
  public final PDBImageView tvDeleteAllRecentSearch;

  @NonNull
  public final PBDTextView tvHotSearchTitle;

  public FragmentSearchingResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull PBDTextView btnCancel,
      @NonNull FlowLabelsView labelsHotSearch, @NonNull FlowLabelsView labelsRecentSearch,
      @NonNull FrameLayout layoutRecentSearchTitle, @NonNull LinearLayout layoutSearchHint,
      @NonNull ViewPager2 resultsPager, @NonNull RecyclerView rvRecommend,
      @NonNull RecyclerView rvSearchContext, @NonNull SearchInput searchInput,
      @NonNull DividerTabLayout searchTopTab, @NonNull PDBImageView tvDeleteAllRecentSearch,
      @NonNull PBDTextView tvHotSearchTitle) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.btnCancel = btnCancel;
    this.labelsHotSearch = labelsHotSearch;
    this.labelsRecentSearch = labelsRecentSearch;
    this.layoutRecentSearchTitle = layoutRecentSearchTitle;
    this.layoutSearchHint = layoutSearchHint;
    this.resultsPager = resultsPager;
    this.rvRecommend = rvRecommend;
    this.rvSearchContext = rvSearchContext;
    this.searchInput = searchInput;
    this.searchTopTab = searchTopTab;
    this.tvDeleteAllRecentSearch = tvDeleteAllRecentSearch;
    this.tvHotSearchTitle = tvHotSearchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchingResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent only for layout params and is added by hand below.
    // Because of that, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_searching_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchingResultBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break carries the failing id out of the block. For
    // example, if both btnCancel and searchInput are absent, the break after btnCancel fires first
    // and only btnCancel is named.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      PBDTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.labelsHotSearch;
      FlowLabelsView labelsHotSearch = ViewBindings.findChildViewById(rootView, id);
      if (labelsHotSearch == null) {
        break missingId;
      }

      id = R.id.labelsRecentSearch;
      FlowLabelsView labelsRecentSearch = ViewBindings.findChildViewById(rootView, id);
      if (labelsRecentSearch == null) {
        break missingId;
      }

      id = R.id.layoutRecentSearchTitle;
      FrameLayout layoutRecentSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecentSearchTitle == null) {
        break missingId;
      }

      id = R.id.layoutSearchHint;
      LinearLayout layoutSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchHint == null) {
        break missingId;
      }

      id = R.id.resultsPager;
      ViewPager2 resultsPager = ViewBindings.findChildViewById(rootView, id);
      if (resultsPager == null) {
        break missingId;
      }

      id = R.id.rvRecommend;
      RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.rvSearchContext;
      RecyclerView rvSearchContext = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchContext == null) {
        break missingId;
      }

      id = R.id.searchInput;
      SearchInput searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchTopTab;
      DividerTabLayout searchTopTab = ViewBindings.findChildViewById(rootView, id);
      if (searchTopTab == null) {
        break missingId;
      }

      id = R.id.tvDeleteAllRecentSearch;
      PDBImageView tvDeleteAllRecentSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAllRecentSearch == null) {
        break missingId;
      }

      id = R.id.tvHotSearchTitle;
      PBDTextView tvHotSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotSearchTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. This
      // check comes only after all thirteen lookups succeed.
      return new FragmentSearchingResultBinding((ConstraintLayout) rootView, appTopBar, btnCancel,
          labelsHotSearch, labelsRecentSearch, layoutRecentSearchTitle, layoutSearchHint,
          resultsPager, rvRecommend, rvSearchContext, searchInput, searchTopTab,
          tvDeleteAllRecentSearch, tvHotSearchTitle);
    }
    // getResourceName gives the full resource name of the id left by the failing step, for example
    // one ending in :id/searchTopTab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
