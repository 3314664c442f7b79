/*
 * Shows UserProfileSettingFragment through FragmentLauncher when created. This activity adds no
 * arguments of its own.
 */
package pdb.app.user.setting;

import android.os.Bundle;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;

public final class UserProfileSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentLauncher.launch(this, new UserProfileSettingFragment());
    }

    public UserProfileSettingActivity() {
        super(true, false, false, null);
    }
}
