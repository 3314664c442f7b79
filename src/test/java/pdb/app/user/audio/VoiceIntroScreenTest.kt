/*
 * Opens the voice intro sheet and tries to stop a recording straight away. The test finds the
 * recorder and its recording button inside LeaveUserAudioFragment once the fragment has a view. It
 * grants the record permission before the first tap. Each tap is followed by idling the main
 * looper, so each check sees the state after the tap was handled. The second tap comes well before
 * ten seconds, and the button stays recording, the recorded duration stays zero and no audios
 * request is sent.
 */
package pdb.app.user.audio

import android.Manifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pdb.app.base.wigets.post.RecoderView
import pdb.app.base.wigets.post.RecordingView
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest

/** The voice intro sheet: a recording stopped before ten seconds keeps recording and nothing is sent. */
@RunWith(RobolectricTestRunner::class)
class VoiceIntroScreenTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value?.username?.isNotEmpty() == true }) {

    @Test
    fun aRecordingUnderTenSecondsCannotBeStopped() {
        val activity = Robolectric.buildActivity(LeaveUserAudioActivity::class.java).setup().get()
        session.idleUntil { activity.supportFragmentManager.fragments.any { it is LeaveUserAudioFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.first { it is LeaveUserAudioFragment }
        val recorder = sheet.requireView().findViewById<RecoderView>(pdb.app.user.R.id.recorderView)
        val button = recorder.findViewById<RecordingView>(pdb.app.base.R.id.viewRecording)
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)

        button.performClick()
        // Only the looper's pending tasks run and the clock does not move, so almost no recording
        // time passes before the stop tap.
        ShadowLooper.idleMainLooper()
        assertEquals(RecordingView.RecordingState.Recording, button.state)

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(RecordingView.RecordingState.Recording, button.state)
        assertEquals(0f, recorder.recordedDuration)
        assertTrue(session.server.requests.none { it.contains("/audios") })
    }
}
