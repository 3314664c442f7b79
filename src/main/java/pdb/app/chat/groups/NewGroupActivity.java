/*
 * Starts group creation: once the user is ready, it shows the ManageGroupInfoFragment built by
 * newInstance(null).
 */
package pdb.app.chat.groups;

import android.os.Bundle;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;

public final class NewGroupActivity extends BaseUserActivity {
	public NewGroupActivity() {
		super(true, true, false, null);
	}

	@Override
	public void onUserReady(Bundle savedInstanceState) {
		FragmentLauncher.launch(this, ManageGroupInfoFragment.Companion.newInstance(null));
	}
}
