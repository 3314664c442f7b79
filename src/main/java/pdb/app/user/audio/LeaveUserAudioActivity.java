/*
 * Hosts LeaveUserAudioFragment. onCreate applies edge-to-edge before the base onCreate runs, and
 * the fragment starts only when the base class calls onUserReady.
 */
package pdb.app.user.audio;

import android.os.Bundle;

import pdb.app.common.BaseUserActivity;

import unnamed.AndroidUtilsKt;
import unnamed.FragmentLauncher;

public final class LeaveUserAudioActivity extends BaseUserActivity {
  public LeaveUserAudioActivity() {
    super(true, true, false, null);
  }

  @Override
  public void onUserReady(Bundle savedInstanceState) {
    FragmentLauncher.start(this, new LeaveUserAudioFragment());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    AndroidUtilsKt.applyEdgeToEdge(this);
    super.onCreate(savedInstanceState);
  }

}
