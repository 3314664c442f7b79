package pdb.app.user.personality;

import android.os.Bundle;

import androidx.annotation.Nullable;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.Unit;

/**
 * Shell activity for the current user's personality detail page.
 * Opens [UserPersonalityInfoFragment] with the incoming intent
 * extras copied through as its arguments.
 */
public final class UserPersonalityActivity
    extends BaseActivity {

  public UserPersonalityActivity() {
    super(true, true, false, null);
  }

  @Override public void onCreate(
      @Nullable Bundle savedInstanceState) {
    // The fragment is added only on first creation; on recreation the system restores it.
    super.onCreate(savedInstanceState);
    // Pass through the intent extras as the fragment arguments
    if (savedInstanceState == null) FragmentLauncher.addFragment(this,
        FragmentLauncher.withArgs(
            new UserPersonalityInfoFragment(), args -> {
              // Each extra of the launching intent becomes a fragment argument under the same key.
              args.putAll(getIntent().getExtras());
              return Unit.INSTANCE;
            }));
  }
}
