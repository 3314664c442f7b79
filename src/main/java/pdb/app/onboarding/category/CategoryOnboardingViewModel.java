package pdb.app.onboarding.category;

import pdb.app.common.UserViewModel;

/**
 * View model associated with category onboarding screen
 */
public final class CategoryOnboardingViewModel extends UserViewModel {

}
