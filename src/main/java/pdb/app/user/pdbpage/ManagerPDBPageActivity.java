/*
 * Adds PDBPageIntroduceFragment, with no arguments, from onUserReady.
 */
package pdb.app.user.pdbpage;

import android.os.Bundle;

import androidx.annotation.Nullable;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;

public final class ManagerPDBPageActivity extends BaseUserActivity {

  public ManagerPDBPageActivity() {
    super(true, false, false, null);
  }

  @Override public void onUserReady(@Nullable Bundle savedInstanceState) {
      // Skipped on recreation, because the fragment manager then restores the fragment itself.
      if (savedInstanceState == null) FragmentLauncher.addFragment(this, new PDBPageIntroduceFragment(), null);
  }
}
