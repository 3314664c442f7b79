/*
 * Declares a view model that adds no members and inherits all its behavior from UserViewModel.
 */
package pdb.app.chat.groups;

import pdb.app.common.UserViewModel;

public final class GroupInfoViewModel extends UserViewModel {
}
