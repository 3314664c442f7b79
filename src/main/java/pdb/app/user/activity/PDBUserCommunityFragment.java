/*
 * Sets up a community screen inside whatever activity hosts it. onViewCreated fills the top bar
 * with a title and the avatar from the "id_cover_name" argument. It then chooses three tabs when
 * that argument's id equals the current user id, or two tabs otherwise. The same tabIds array goes
 * to the pager adapter and to the TabLayoutMediator, so page positions and tab labels stay
 * aligned. configureTab names each tab and adds a lock icon to the replies tab. The view binding
 * is resolved lazily through ViewBindingProperty using BindingFactory.
 */
package pdb.app.user.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.base.router.BasicCoverNameInfo;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.DividerTabLayout;
import pdb.app.common.BaseUserFragment;
import pdb.app.common.UserContext;
import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.user.databinding.FragmentMyCommunityInfoBinding;
import pdb.app.base.R;

import unnamed.FragmentLauncher;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import unnamed.ViewBindingProperty;
import kotlin.Pair;
import com.bumptech.glide.Glide;
import unnamed.TopBarAvatarTitle;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ColorUtils;

/**
 * Shows a user's community posts, joined communities and, for the current user, replies in tabs.
 */
public final class PDBUserCommunityFragment extends BaseUserFragment<PDBUserCommunityViewModel> implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // A null view is ignored. Only the top bar's back button has any effect, and every other
        // id falls through.
        if (v == null) {
            return;
        }
        Integer id = v.getId();
        if (id == pdb.app.base.R.id.nav_back) {
            // Back finishes the host activity outright, so no earlier fragment of the same
            // activity is returned to.
            requireActivity().finish();
        }
    }

    public PDBUserCommunityFragment() {
        // The layout passed here is the one BindingFactory later binds as
        // FragmentMyCommunityInfoBinding.
        super(R.layout.fragment_my_community_info, PDBUserCommunityViewModel.class, false);
    }

    public final ViewBindingProperty binding = new ViewBindingProperty<Fragment, FragmentMyCommunityInfoBinding>(new PDBUserCommunityFragment$BindingFactory());
    /**
     * The property reference ViewBindingProperty.getValue needs. Index 0 is the only entry and
     * describes the binding property.
     */
    public static final KProperty<?>[] bindingDelegates = {Reflection.property1(new PropertyReference1Impl(PDBUserCommunityFragment.class, "binding", "getBinding()Lpdb/app/user/databinding/FragmentMyCommunityInfoBinding;", 0))};

    public final FragmentMyCommunityInfoBinding getBinding() {
        // The binding is resolved lazily on first access, so it must not be read before the
        // fragment's view exists.
        return (FragmentMyCommunityInfoBinding) this.binding.getValue(this, bindingDelegates[0]);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        final AppTopBar appTopBar = getBinding().appTopBar;
        Intrinsics.checkNotNullExpressionValue(appTopBar, "binding.appTopBar");
        String string = getString(R.string.community);
        Intrinsics.checkNotNullExpressionValue(string, "getString(pdb.app.wording.R.string.community)");
        final TopBarAvatarTitle topBarBinder = new TopBarAvatarTitle(appTopBar, true, string);
        getBinding().appTopBar.setClickListener(this);
        // This may be null if the argument is missing. Both the avatar load and the tab choice
        // below then work with a null id or URL. requireArguments itself throws if the fragment
        // has no arguments at all.
        final BasicCoverNameInfo basicCoverNameInfo = requireArguments().getParcelable("id_cover_name");
        Glide.with(this).load(basicCoverNameInfo != null ? basicCoverNameInfo.getCoverUrl() : null).into(topBarBinder.avatarView());
        // Used in two places: it is compared against the argument's id to pick the tab set, and it
        // is passed to the adapter as the fallback id for each tab's arguments.
        final String currentUserId = UserContext.Companion.getCurrentUserId();
        // The replies tab is only offered on the current user's own profile.
        Pair<String[], Integer[]> tabs = Intrinsics.areEqual(basicCoverNameInfo != null ? basicCoverNameInfo.getId() : null, currentUserId) ? new Pair<>(new String[]{getString(R.string.common_post), getString(R.string.common_replies), getString(R.string.common_joined)}, new Integer[]{Integer.valueOf(R.id.tab_community_posts), Integer.valueOf(R.id.tab_community_replies), Integer.valueOf(R.id.tab_community_joined)}) : new Pair<>(new String[]{getString(R.string.common_post), getString(R.string.common_joined)}, new Integer[]{Integer.valueOf(R.id.tab_community_posts), Integer.valueOf(R.id.tab_community_joined)});
        // Example: when the argument id equals the current id, tabIds is [posts, replies, joined]
        // and tabNames holds three labels in the same order. Otherwise both arrays hold two
        // entries.
        final Integer[] tabIds = tabs.component2();
        final String[] tabNames = tabs.component1();
        // The adapter gets the very array the mediator reads below, so page i and tab i always
        // describe the same tab.
        getBinding().viewPager.setAdapter(new PDBUserCommunityFragment$onViewCreated$1(tabIds, this, basicCoverNameInfo, currentUserId));
        DividerTabLayout dividerTabLayout = getBinding().tabLayout;
        ViewPager2 viewPager2 = getBinding().viewPager;
        PDBUserCommunityFragment fragment = this;
        // attach links the tab bar to the pager and calls configureTab for each position.
        new TabLayoutMediator(dividerTabLayout, viewPager2, (tab, position) -> configureTab(tabIds, tabNames, fragment, tab, position)).attach();
        getBinding().viewPager.setUserInputEnabled(true);
    }

    /**
     * A static method, so the fragment is passed in as context. It is used only to resolve the two
     * colors for the lock icon tint.
     */
    public static final void configureTab(Integer[] tabIds, String[] tabNames, PDBUserCommunityFragment context, TabLayout.Tab tab, int i) {
        Intrinsics.checkNotNullParameter(tabIds, "$tabIds");
        Intrinsics.checkNotNullParameter(tabNames, "$tabNames");
        Intrinsics.checkNotNullParameter(context, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.setId(tabIds[i]);
        tab.setText(tabNames[i]);
        // Only the replies tab gets the lock icon. The posts and joined tabs keep just their id
        // and text.
        if (tabIds[i].intValue() == R.id.tab_community_replies) {
            TabLayout.TabView tabView = tab.view;
            Intrinsics.checkNotNullExpressionValue(tabView, "tab.view");
            // Takes the tab view's child at index 1 and uses it only if it is a TextView. Any
            // other child leaves the tab without the icon.
            View childView = ColorUtils.getChildView(tabView, 1);
            TextView textView = childView instanceof TextView ? (TextView) childView : null;
            if (textView != null) {
                // ColorStateList uses the first state set that matches. The first entry's state
                // gets gray_02, and the empty set that follows matches every other state with
                // gray_04, so the entries must stay in this order.
                TextViewCompat.setCompoundDrawableTintList(textView, new ColorStateList(new int[][]{new int[]{16842913}, new int[]{0}}, new int[]{FragmentLauncher.getColor(context, R.color.gray_02), FragmentLauncher.getColor(context, R.color.gray_04)}));
                // The lock drawable goes in the end (right) slot, where the tint list set above
                // colors it.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
            }
        }
    }
}
