/*
 * Runs the plant check-in onboarding step in forced dark mode, drawn edge to edge. When the base
 * activity calls onUserReady, it launches PlanetCheckInFragment and copies the "userOnboarding"
 * parcelable from the starting intent into the fragment's arguments. OnBoarding is marked active
 * before super.onCreate and cleared after super.onDestroy.
 */
package pdb.app.onboarding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import pdb.app.common.BaseUserActivity;
import pdb.app.repo.auth.OnBoarding;

import unnamed.AndroidUtilsKt;
import unnamed.FragmentLauncher;
import kotlin.Unit;

public final class OnboardingPlantCheckInActivity
        extends BaseUserActivity {

    public OnboardingPlantCheckInActivity() {
        super(true, true, false, Boolean.TRUE);
        // Set in the constructor, so the delegate already holds the dark mode when creation
        // starts.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        FragmentLauncher.launch(this, FragmentLauncher.withArgs(
                        new PlanetCheckInFragment(),
                        args -> {
                            args.putParcelable("userOnboarding",
                                    getIntent().getParcelableExtra("userOnboarding"));
                            return Unit.INSTANCE;
                        }
                ));
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack the press is swallowed, so back cannot close this step.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }
    }

    // Onboarding is flagged as active while this screen exists.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidUtilsKt.applyEdgeToEdge(this);
        OnBoarding.Companion.setActive(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OnBoarding.Companion.setActive(false);
    }
}
