package pdb.app.user.irl.editor;

import android.view.View;

import pdb.app.base.ui.BaseFragment;
import pdb.app.user.R;

/**
 * Fragment of the IRL story editor, bound to [StoryEditorViewModel].
 */
public final class StoryEditorFragment extends BaseFragment<StoryEditorViewModel> implements View.OnClickListener {

  @Override public void onClick(View v) {
  }

  /**
   * The view model class passed here must match the BaseFragment type parameter.
   */
  public StoryEditorFragment() {
    super(R.layout.fragment_home_user_profile,
        StoryEditorViewModel.class, false);
  }
}
