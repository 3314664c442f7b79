/*
 * Empty view model that adds nothing to UserViewModel and keeps all of its behavior.
 */
package pdb.app.user.appsetting;

import pdb.app.common.UserViewModel;

public final class LanguagePickerViewModel extends UserViewModel {
}
