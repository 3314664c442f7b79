/*
 * Opens a user profile: once the base class reports the user ready, it reads the "id" string extra
 * and launches UserProfileFragment for that id. A missing extra throws instead of opening an empty
 * profile. Saving instance state is switched on or off by StateSaveConfig.
 */
package pdb.app.user;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;
import unnamed.StateSaveConfig;

public final class UserProfileActivity
        extends BaseUserActivity {

    public UserProfileActivity() {
        super(true, true, false, null);
    }

    @Override
    public void onUserReady(@Nullable final Bundle savedInstanceState) {
        final String userId = this.getIntent().getStringExtra("id");
        // Starting this activity without an "id" extra is a programming error, so it fails at once
        // with an IllegalArgumentException.
        if (userId == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        final var id = UserProfileFragment.Companion.newInstance(userId);

        FragmentLauncher.launch(this, id);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // When the config is disabled, super is skipped. The framework then saves no
        // view-hierarchy or fragment state for this activity.
        if (StateSaveConfig.INSTANCE.isEnabled()) {
            super.onSaveInstanceState(outState);
        }
    }
}
