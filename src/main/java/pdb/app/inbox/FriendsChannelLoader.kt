package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import unnamed.doOnDestroy

/**
 * Ties the view model's channel-loader reset to lifecycleOwner's lifecycle.
 */
class FriendsChannelLoader(
	private val lifecycleOwner: LifecycleOwner,
	private val viewModel: InboxChatsViewModel
) {
	operator fun invoke() {
		// Drop the loader once the owner is destroyed
		lifecycleOwner.lifecycle.doOnDestroy(FriendsChannelCallback(viewModel))
	}
}
