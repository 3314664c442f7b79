/*
 * Tests the voice intro model and sheet using recordings faked on disk. recording writes a small
 * file to the cache and registers its duration with ShadowMediaMetadataRetriever. It returns the
 * RecordResult the recorder would hand over. The upload tests call updateAudio and then read the
 * store's uploads and the user's voiceMessageAudios. The playback test steps the recording button
 * frame by frame, records for twelve seconds, plays the clip, and checks the count and label as
 * the clip runs out or a tap stops it. The short test sends five seconds and expects the too-short
 * flag and no audios request.
 */
package pdb.app.user.audio

import android.Manifest
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pdb.app.base.wigets.post.RecoderView
import pdb.app.base.wigets.post.RecordingView
import pdb.app.common.UserContext
import pdb.app.testing.FRAME_MS
import pdb.app.testing.drawToPng
import pdb.app.testing.framesOnTime
import pdb.app.testing.nextFrame
import pdb.app.user.SignedInTest
import unnamed.AppHelper
import unnamed.RecordResult

/**
 * Leave a voice intro: a recording is uploaded and becomes the user's audio, shown again when the
 * sheet reopens, where it can be removed; a short one is refused. A recorded clip plays to its end
 * or stops at a tap.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceIntroJobTest : SignedInTest() {

    /** A recorded file of [seconds] as the recorder leaves it. */
    private fun recording(seconds: Int): RecordResult {
        // The file content is arbitrary bytes; the duration comes from the metadata registered
        // below, which is keyed by the file's path.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "intro.aac").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        // Duration metadata is a string in milliseconds, so 12 seconds is registered as 12000.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(file.absolutePath), MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}"
        )
        // The result carries the same length, given in seconds.
        return RecordResult(Uri.fromFile(file), seconds.toFloat())
    }

    @Test
    fun aRecordingIsUploadedAndSavedAsTheVoiceIntro() {
        val model = LeaveUserAudioViewModel()

        model.updateAudio(recording(12), sendToAirPlane = false)
        // isUpdateSuccess stays null until the save has finished, whether it succeeded or not.
        session.idleUntil { model.state.value.isUpdateSuccess != null }

        assertEquals(true, model.state.value.isUpdateSuccess)
        // Exactly one upload is expected, and its key in the store is what the saved audio's
        // metadata refers to.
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
        // The intro must be in the user info before the sheet opens, since the assertions below
        // expect the sheet to show it.
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.audios?.isNotEmpty() == true }

        val activity = Robolectric.buildActivity(LeaveUserAudioActivity::class.java).setup().get()
        session.idleUntil { activity.supportFragmentManager.fragments.any { it is LeaveUserAudioFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.first { it is LeaveUserAudioFragment }
        val recorder = sheet.requireView().findViewById<RecoderView>(pdb.app.user.R.id.recorderView)
        // A saved intro shows the button in the Recorded state, which is awaited because the sheet
        // gets the state after it starts.
        session.idleUntil { recorder.findViewById<RecordingView>(pdb.app.base.R.id.viewRecording).state == RecordingView.RecordingState.Recorded }
        // The native graphics mode on this test lets drawToPng render the screen.
        drawToPng(activity, "voice-intro-saved")
        assertEquals(RecordingView.RecordingState.Recorded, recorder.findViewById<RecordingView>(pdb.app.base.R.id.viewRecording).state)
        // The count shows the length in whole seconds followed by a double quote.
        assertEquals("12\"", recorder.findViewById<TextView>(pdb.app.base.R.id.tvCount).text.toString())

        // The cancel control removes the saved intro, so the server's list goes empty and the
        // user's audios go null.
        recorder.findViewById<View>(pdb.app.base.R.id.ivCancel).performClick()
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.audios == null }
        assertEquals(0, session.server.store.users[session.userId]!!.extra.getAsJsonArray("voiceMessageAudios").size())
        assertEquals(null, UserContext.requireContext.userInfoFlow().value?.audios)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // The recorder times a recording by System.currentTimeMillis, which then follows the looper's clock.
    @Config(instrumentedPackages = ["pdb.app.base.wigets.post"])
    fun aRecordedClipPlaysToItsEndAndATapStopsIt() {
        // Every clip the player opens lasts 12 seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(12_000, 0) }
        framesOnTime()
        val activity = Robolectric.buildActivity(LeaveUserAudioActivity::class.java).setup().get()
        session.idleUntil { activity.supportFragmentManager.fragments.any { it is LeaveUserAudioFragment && it.view != null } }
        val recorder = activity.supportFragmentManager.fragments.first { it is LeaveUserAudioFragment }
            .requireView().findViewById<RecoderView>(pdb.app.user.R.id.recorderView)
        val button = recorder.findViewById<RecordingView>(pdb.app.base.R.id.viewRecording)
        val label = recorder.findViewById<TextView>(pdb.app.base.R.id.tvActionText)
        val count = recorder.findViewById<TextView>(pdb.app.base.R.id.tvCount)
        // The permission is granted before the first click, which starts recording.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Frame by frame: the looper's clock skips to the end of a longer idle once a layout is pending.
        fun frames(millis: Long) = repeat((millis / FRAME_MS).toInt()) { nextFrame() }
        // One round: tap to record, record for 12 seconds, tap to stop, tap again to play, wait
        // for the player, then play for 5.1 seconds, after which the count reads 5.
        fun recordAndPlay() {
            button.performClick()
            // 12 seconds is past the ten-second minimum, so the stop tap is accepted.
            frames(12_000)
            button.performClick()
            button.performClick()
            session.idleUntil { AppHelper.player.isPlaying }
            // With 5100 ms played, the count shows 5, the whole seconds played so far.
            frames(5_100)
            assertEquals("5\"", count.text.toString())
        }

        recordAndPlay()
        // Another 7 seconds takes playback past the 12-second end, so the label returns to Tap to
        // play and the count shows the full length.
        frames(7_000)
        drawToPng(activity, "voice-intro-played")
        assertEquals("Tap to play", label.text.toString())
        assertEquals("12\"", count.text.toString())

        // Cancel clears the clip, so the second round records from the start.
        recorder.findViewById<View>(pdb.app.base.R.id.ivCancel).performClick()
        recordAndPlay()
        // A tap during playback stops it: the label resets and the player is no longer playing.
        button.performClick()
        assertEquals("Tap to play", label.text.toString())
        assertFalse(AppHelper.player.isPlaying)
    }

    @Test
    fun aRecordingUnderTenSecondsIsNotSent() {
        val model = LeaveUserAudioViewModel()

        // The state is read straight after this call with no idling, so the too-short flag must be
        // set before updateAudio returns.
        model.updateAudio(recording(5), sendToAirPlane = false)

        assertEquals(true, model.state.value.isAudioTooShort)
        assertTrue(session.server.requests.none { it.contains("/audios") })
    }
}
