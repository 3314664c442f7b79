package pdb.app.personality;

import android.os.Bundle;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;
import kotlin.Unit;

public final class PersonalityActivity extends BaseUserActivity {
    // Only the first flag is given; the next three are the defaults.
    public PersonalityActivity() {
        super(true, true, false, null);
    }

    /**
     * Runs once the base activity reports its user ready; it hosts a single PersonalityFragment.
     */
    @Override
    public void onUserReady(Bundle savedInstanceState) {
        // Every extra of the launching intent is copied into the fragment's arguments, so the
        // fragment sees the same keys the activity was started with.
        FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new PersonalityFragment(), (args) -> {
            args.putAll(getIntent().getExtras());
            return Unit.INSTANCE;
        }));
    }
}
