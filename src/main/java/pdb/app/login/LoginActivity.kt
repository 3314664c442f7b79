/*
 * Hosts the login screens over a looping background video and shows a blocking alert while a login
 * is in progress. onCreate points the VideoView at a raw resource, scales it once the player is
 * prepared, and restarts it on completion only while the activity is resumed. A
 * WelcomeLoginViewModel is created for this activity and begins observing the account. Its loading
 * flow is collected in lifecycleScope and turned into show or hide calls on the block alert by
 * LoginStateEmitter.
 */
package pdb.app.login

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import pdb.app.base.R as BaseR
import pdb.app.base.ui.BaseActivity
import pdb.app.login.welcome.WelcomeLoginViewModel
import unnamed.setStatusBarColor

class LoginActivity : BaseActivity() {

    private var videoView: VideoView? = null

    override fun isLightStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setStatusBarColor(this)

        videoView = findViewById(R.id.bgVideo)

        // set path
        val path = "android.resource://$packageName/${BaseR.raw.bg_onboarding}"
        videoView?.setVideoURI(Uri.parse(path))

        // The scale can only be computed here, because the video's own size is not known before
        // the player is prepared.
        videoView?.setOnPreparedListener { mediaPlayer: MediaPlayer ->
            adjustVideoScale(videoView!!, mediaPlayer)
        }

        // The clip is restarted only while the activity is resumed, so it does not loop in the
        // background; onResume resumes playback when the user returns.
        videoView?.setOnCompletionListener { mediaPlayer: MediaPlayer ->
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                videoView!!.start()
            }
        }

        // start play
        videoView?.start()

        val loginViewModel = ViewModelProvider(this)[WelcomeLoginViewModel::class.java]
        loginViewModel.observeReactiveAccount(this)
        lifecycleScope.launch {
            loginViewModel.loading.collect(LoginStateEmitter(this@LoginActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        if (videoView?.isPlaying == false) {
            videoView?.resume()
        }
    }

    /**
     * Scales the view so the video keeps its aspect ratio while filling the screen. Example: a
     * 1920x1080 video (ratio 1.778) in a 1080x1920 view (ratio 0.5625) gives scale 3.16, which is
     * at least 1, so the width is stretched 3.16 times. A 1080x1920 video in a 1080x1080 view
     * gives 0.5625, so scaleY becomes 1.778.
     */
    private fun adjustVideoScale(mediaPlayer: VideoView, mp: MediaPlayer) {
        // get video ratio
        val videoRatio = mp.videoWidth / mp.videoHeight.toFloat()

        // get screen ratio
        val screenRatio = mediaPlayer.width / mediaPlayer.height.toFloat()

        // calculate scale
        val scale = videoRatio / screenRatio
        if (scale >= 1f) {
            mediaPlayer.scaleX = scale
        } else {
            mediaPlayer.scaleY = 1f / scale
        }
    }

    /**
     * Maps each loading value to the activity's block alert: true shows it and false hides it.
     */
    private class LoginStateEmitter(
        private val activity: LoginActivity
    ) : FlowCollector<Boolean> {
        override suspend fun emit(isLogging: Boolean) {
            when {
                isLogging -> activity.showBlockAlert()
                else -> activity.hideBlockAlert()
            }
        }
    }
}
