/*
 * Supplies the community pager's pages, one per entry in the tabIds array it is given. The tab id
 * at a position, not the position number, decides which fragment type is created. Each fragment
 * gets its user id through one of the Args lambdas. Each created fragment is cached by position,
 * so later requests for that position return the same instance.
 */
package pdb.app.user.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.PDBFragmentStateAdapter;

import pdb.app.base.router.BasicCoverNameInfo;
import pdb.app.user.R;
import pdb.app.user.activity.joined.MyJoinedCommunityFragment;
import pdb.app.user.activity.posts.MyPostsCommunityFragment;
import pdb.app.user.activity.replies.MyRepliesCommunityFragment;

import unnamed.FragmentLauncher;

public final class PDBUserCommunityFragment$onViewCreated$1 extends PDBFragmentStateAdapter {
    public final BasicCoverNameInfo $basicCoverNameInfo;
    public final Integer[] $tabIds;
    public final String $userId;
    /**
     * Sized to match tabIds in the constructor, so every valid position has a cache slot. A slot
     * stays null until its page is first created.
     */
    public final Fragment[] fragments;

    @Override
    public int getItemCount() {
        return $tabIds.length;
    }

    public PDBUserCommunityFragment$onViewCreated$1(Integer[] tabIds, final PDBUserCommunityFragment fragment, final BasicCoverNameInfo basicCoverNameInfo, final String userId) {
        super(fragment);
        this.$tabIds = tabIds;
        this.$basicCoverNameInfo = basicCoverNameInfo;
        this.$userId = userId;
        this.fragments = new Fragment[tabIds.length];
    }

    @Override
    public Fragment createFragment(final int i) {
        Fragment newInstance;
        // A position that was already created returns its cached fragment, and no new instance or
        // argument bundle is made.
        Fragment fragment = this.fragments[i];
        if (fragment != null) {
            return fragment;
        }
        // Example: in the two-tab list [posts, joined], position 1 holds tab_community_joined and
        // creates MyJoinedCommunityFragment. In the three-tab list, position 1 creates the replies
        // fragment instead.
        int intValue = this.$tabIds[i].intValue();
        if (intValue == R.id.tab_community_posts) {
            newInstance = FragmentLauncher.withArgs(new MyPostsCommunityFragment(), new PDBUserCommunityFragment$onViewCreated$1$PostsArgs(this.$basicCoverNameInfo, this.$userId));
        } else if (intValue == R.id.tab_community_replies) {
            newInstance = FragmentLauncher.withArgs(new MyRepliesCommunityFragment(), new PDBUserCommunityFragment$onViewCreated$1$RepliesArgs(this.$basicCoverNameInfo, this.$userId));
        } else if (intValue == R.id.tab_community_joined) {
            newInstance = FragmentLauncher.withArgs(new MyJoinedCommunityFragment(), new PDBUserCommunityFragment$onViewCreated$1$JoinedArgs(this.$basicCoverNameInfo, this.$userId));
        } else {
            // Any id outside the three known tabs throws. The message reports the position, not
            // the tab id.
            throw new RuntimeException("unsupported tab index of " + i);
        }
        this.fragments[i] = newInstance;
        return newInstance;
    }
}
