/*
 * Shows the leave-voice-message dialog only on the user's own profile, and only when their info
 * allows editing the voice message.
 */
package pdb.app.user

import pdb.app.user.audio.LeaveUserAudioFragment

/**
 * Action handler for showing voice message dialog.
 */
internal class VoiceMessageDialogAction(
    private val isMe: Boolean,
    private val fragment: UserProfileFragment
) : () -> Unit {
    override fun invoke() {
        // Null user info counts as not editable.
        if (isMe && fragment.userContext.userInfoFlow().value?.canEditVoiceMessage == true) {
            LeaveUserAudioFragment().show(fragment.parentFragmentManager, "LeaveUserAudioFragment")
        }
    }
}
