/*
 * Gives typed access to the views of the fragment_home_trending_search layout. inflate builds the
 * view tree from the layout, adds it to a parent if asked, then hands it to bind. bind looks up
 * thirteen child views by ID in a fixed order, and the first one not found aborts with a
 * NullPointerException naming that ID. Only when every lookup succeeds does it build the binding,
 * whose fields hold those views and whose getRoot returns the ConstraintLayout at the top.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.wigets.MaskImageView;
import pdb.app.base.wigets.SearchInput;
import pdb.app.base.wigets.StateLayout;
import pdb.app.personality.PlanetListView;
import pdb.app.personality.widgets.FootersView;
import pdb.app.personality.widgets.LearningView;
import pdb.app.personality.widgets.MakeFriendsView;
import pdb.app.personality.widgets.QuizzessView;
import pdb.app.search.R;
import pdb.app.search.R;

public final class FragmentHomeTrendingSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaskImageView bgBlur;
    @NonNull
    public final RelativeLayout contentContainer;
    @NonNull
    public final FootersView footersView;
    @NonNull
    public final LearningView leanringView;
    @NonNull
    public final MakeFriendsView makeFriendsView;
    @NonNull
    public final PlanetListView planetsView;
    @NonNull
    public final StateLayout profileStateLayout;
    @NonNull
    public final QuizzessView quizzesView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvCategory;
    @NonNull
    public final SearchInput searchInput;
    @NonNull
    public final View topAlign;
    @NonNull
    public final LinearLayout trendingProfiles;

    public FragmentHomeTrendingSearchBinding(@NonNull ConstraintLayout rootView, @NonNull MaskImageView bgBlur,
                                              @NonNull RelativeLayout contentContainer, @NonNull FootersView footersView,
                                              @NonNull LearningView leanringView, @NonNull MakeFriendsView makeFriendsView,
                                              @NonNull PlanetListView planetsView, @NonNull StateLayout profileStateLayout,
                                              @NonNull QuizzessView quizzesView, @NonNull SmartRefreshLayout refreshLayout,
                                              @NonNull RecyclerView rvCategory, @NonNull SearchInput searchInput,
                                              @NonNull View topAlign, @NonNull LinearLayout trendingProfiles) {
        this.rootView = rootView;
        this.bgBlur = bgBlur;
        this.contentContainer = contentContainer;
        this.footersView = footersView;
        this.leanringView = leanringView;
        this.makeFriendsView = makeFriendsView;
        this.planetsView = planetsView;
        this.profileStateLayout = profileStateLayout;
        this.quizzesView = quizzesView;
        this.refreshLayout = refreshLayout;
        this.rvCategory = rvCategory;
        this.searchInput = searchInput;
        this.topAlign = topAlign;
        this.trendingProfiles = trendingProfiles;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeTrendingSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root element's layout_ attributes are not turned into
        // layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeTrendingSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the inflater returns the layout's own root rather
        // than the parent, and bind receives that root. Passing the parent still lets the parent
        // generate the root's layout params. Attaching is then done by hand below.
        View root = inflater.inflate(R.layout.fragment_home_trending_search, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeTrendingSearchBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up, so when a lookup fails and the block
        // is left, id names the missing view.
        int id;
        // Labelled block: each break missingId skips the remaining lookups and the return, and
        // jumps to the error path after the block.
        missingId: {
            id = R.id.bgBlur;
            // findChildViewById searches the root's descendants by ID and returns null when none
            // matches. The result is cast to the variable's type, so a view of another class with
            // this ID fails with ClassCastException.
            MaskImageView bgBlur = ViewBindings.findChildViewById(rootView, id);
            if (bgBlur == null) {
                break missingId;
            }

            id = R.id.contentContainer;
            RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.footersView;
            FootersView footersView = ViewBindings.findChildViewById(rootView, id);
            if (footersView == null) {
                break missingId;
            }

            id = R.id.leanringView;
            LearningView leanringView = ViewBindings.findChildViewById(rootView, id);
            if (leanringView == null) {
                break missingId;
            }

            id = R.id.makeFriendsView;
            MakeFriendsView makeFriendsView = ViewBindings.findChildViewById(rootView, id);
            if (makeFriendsView == null) {
                break missingId;
            }

            id = R.id.planetsView;
            PlanetListView planetsView = ViewBindings.findChildViewById(rootView, id);
            if (planetsView == null) {
                break missingId;
            }

            id = R.id.profileStateLayout;
            StateLayout profileStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileStateLayout == null) {
                break missingId;
            }

            id = R.id.quizzesView;
            QuizzessView quizzesView = ViewBindings.findChildViewById(rootView, id);
            if (quizzesView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rvCategory;
            RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
            if (rvCategory == null) {
                break missingId;
            }

            id = R.id.searchInput;
            SearchInput searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.topAlign;
            View topAlign = ViewBindings.findChildViewById(rootView, id);
            if (topAlign == null) {
                break missingId;
            }

            id = R.id.trendingProfiles;
            LinearLayout trendingProfiles = ViewBindings.findChildViewById(rootView, id);
            if (trendingProfiles == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check, so a root of another type
            // throws ClassCastException here, after all the child lookups have succeeded.
            return new FragmentHomeTrendingSearchBinding((ConstraintLayout) rootView, bgBlur,
                    contentContainer, footersView, leanringView, makeFriendsView, planetsView,
                    profileStateLayout, quizzesView, refreshLayout, rvCategory, searchInput,
                    topAlign, trendingProfiles);
        }
        // getResourceName turns the failed ID into its full resource name, for example one ending
        // in id/bgBlur when bgBlur is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing instead of returning null, so callers never
        // receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
