/*
 * Once the user is ready, shows an ExploreBoardFragment, handing it no arguments from the intent.
 */
package pdb.app.profilebase.board.explore;

import android.os.Bundle;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;

public final class ExploreBoardActivity extends BaseUserActivity {
    public ExploreBoardActivity() {
        super(true, true, false, null);
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        FragmentLauncher.showFragment(this, new ExploreBoardFragment());
    }
}
