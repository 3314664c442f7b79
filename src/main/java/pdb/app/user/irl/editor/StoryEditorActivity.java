package pdb.app.user.irl.editor;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import pdb.app.base.R;
import pdb.app.base.ui.BaseActivity;

import unnamed.AndroidUtilsKt;
import unnamed.ColorUtils;
import unnamed.FragmentLauncher;
import kotlin.Unit;

/**
 * Shell activity that hosts [StoryEditorFragment].
 *
 * The activity is forced into night mode, and the intent extras are
 * passed on to the fragment as its arguments.
 */
public final class StoryEditorActivity extends BaseActivity {

  /**
   * Night mode is set in the constructor so it is already in place when onCreate applies the theme
   * and inflates views.
   */
  public StoryEditorActivity() {
    super(true, false, false, null);
    // Force dark mode for the host activity regardless of device theme
    getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The color is read after super.onCreate, so bg_01 resolves against the forced night
    // configuration.
    AndroidUtilsKt.setActivityNavBarColor(this, ColorUtils.getColor(this, R.color.bg_01));

    // On recreation the fragment manager restores the existing editor fragment.
    if (savedInstanceState != null) {
      return;
    }
    final StoryEditorFragment fragment = new StoryEditorFragment();
    FragmentLauncher.addFragment(this,
        FragmentLauncher.withArgs(fragment, args -> {
          // Copy all extras through to the fragment arguments
          final Bundle extras = getIntent().getExtras();
          // An intent without extras leaves the fragment arguments empty instead of failing.
          if (extras != null) {
            args.putAll(extras);
          }
          return Unit.INSTANCE;
        }));
  }
}
