package pdb.app.user.audio

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import pdb.app.base.wigets.post.RecoderView
import pdb.app.base.wigets.post.RecordingView
import pdb.app.common.UserContext
import pdb.app.testing.drawToPng
import pdb.app.user.SignedInTest
import unnamed.RecordResult

/**
 * Leave a voice intro: a recording is uploaded and becomes the user's audio, shown again when the
 * sheet reopens, where it can be removed; a short one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceIntroJobTest : SignedInTest() {

    /** A recorded file of [seconds] as the recorder leaves it. */
    private fun recording(seconds: Int): RecordResult {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "intro.aac").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(file.absolutePath), MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}"
        )
        return RecordResult(Uri.fromFile(file), seconds.toFloat())
    }

    @Test
    fun aRecordingIsUploadedAndSavedAsTheVoiceIntro() {
        val model = LeaveUserAudioViewModel()

        model.updateAudio(recording(12), sendToAirPlane = false)
        session.idleUntil { model.state.value.isUpdateSuccess != null }

        assertEquals(true, model.state.value.isUpdateSuccess)
        assertEquals(1, session.server.store.uploads.size)
        val saved = session.server.store.users[session.userId]!!.extra.getAsJsonArray("voiceMessageAudios")
        assertEquals(session.server.store.uploads.keys.single(), saved.single().asJsonObject.get("metadata").asString)
        // The saved intro keeps its length (the voice row reads it).
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.audios != null }
        assertEquals(12, UserContext.requireContext.userInfoFlow().value?.audios?.single()?.duration)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSavedIntroIsShownWhenTheSheetReopensAndCanBeRemoved() {
        LeaveUserAudioViewModel().updateAudio(recording(12), sendToAirPlane = false)
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.audios?.isNotEmpty() == true }

        val activity = Robolectric.buildActivity(LeaveUserAudioActivity::class.java).setup().get()
        session.idleUntil { activity.supportFragmentManager.fragments.any { it is LeaveUserAudioFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.first { it is LeaveUserAudioFragment }
        val recorder = sheet.requireView().findViewById<RecoderView>(pdb.app.user.R.id.recorderView)
        session.idleUntil { recorder.findViewById<RecordingView>(pdb.app.base.R.id.viewRecording).state == RecordingView.RecordingState.Recorded }
        drawToPng(activity, "voice-intro-saved")
        assertEquals(RecordingView.RecordingState.Recorded, recorder.findViewById<RecordingView>(pdb.app.base.R.id.viewRecording).state)
        assertEquals("12\"", recorder.findViewById<TextView>(pdb.app.base.R.id.tvCount).text.toString())

        recorder.findViewById<View>(pdb.app.base.R.id.ivCancel).performClick()
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.audios == null }
        assertEquals(0, session.server.store.users[session.userId]!!.extra.getAsJsonArray("voiceMessageAudios").size())
        assertEquals(null, UserContext.requireContext.userInfoFlow().value?.audios)
    }

    @Test
    fun aRecordingUnderTenSecondsIsNotSent() {
        val model = LeaveUserAudioViewModel()

        model.updateAudio(recording(5), sendToAirPlane = false)

        assertEquals(true, model.state.value.isAudioTooShort)
        assertTrue(session.server.requests.none { it.contains("/audios") })
    }
}
