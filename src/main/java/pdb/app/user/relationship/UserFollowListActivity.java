/*
 * Hosts UserFollowListFragmentFragment in the activity's container, with every intent extra copied
 * into the fragment's arguments.
 */
package pdb.app.user.relationship;

import android.os.Bundle;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.Unit;

public final class UserFollowListActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FragmentLauncher.launch(this, FragmentLauncher.withArgs(
            new UserFollowListFragmentFragment(),
            args -> {
              args.putAll(getIntent().getExtras());
              return Unit.INSTANCE;
            }), getContainerId());
  }

  public UserFollowListActivity() {
    super(true, false, false, null);
  }
}
