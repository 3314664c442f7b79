/*
 * A final UserViewModel subclass that declares no members of its own.
 */
package pdb.app.inbox;

import pdb.app.common.UserViewModel;

public final class InboxV2ViewModel extends UserViewModel {
}
