/*
 * Hosts the category onboarding step: dark mode is forced from the constructor, edge-to-edge is
 * applied before super.onCreate, and CategoryOnboardingFragment is launched once the base activity
 * calls onUserReady. It overrides neither back handling nor the OnBoarding flag.
 */
package pdb.app.onboarding.category;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import pdb.app.common.BaseUserActivity;

import unnamed.AndroidUtilsKt;
import unnamed.FragmentLauncher;

public final class OnboardingCategoryActivity extends BaseUserActivity {

    public OnboardingCategoryActivity() {
        super(true, true, false, Boolean.TRUE);
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidUtilsKt.applyEdgeToEdge(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        FragmentLauncher.launch(this, new CategoryOnboardingFragment());
    }

}
