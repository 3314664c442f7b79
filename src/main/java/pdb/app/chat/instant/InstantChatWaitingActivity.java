/*
 * Shows the instant-chat waiting screen over a looping background video and hosts
 * InstantChatWaitingFragment in fragment_container_view. Video setup happens in onUserReady, not
 * onCreate, so videoView stays null until then. The onPause and onResume hooks check for that null
 * before they stop or restart playback.
 */
package pdb.app.chat.instant;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;

import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.common.BaseUserActivity;

import unnamed.AndroidUtilsKt;
import unnamed.FragmentLauncher;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class InstantChatWaitingActivity extends BaseUserActivity {
    public VideoView videoView;

    public InstantChatWaitingActivity() {
        super(false, true, false, null);
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        setContentView(R.layout.activity_instant_chat_waiting);

        videoView = (VideoView) findViewById(R.id.bgVideo);
        // Builds an android.resource URI pointing at the raw bg_onboarding video inside this app's
        // package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bg_onboarding));

        // Scaling waits for onPrepared because only then are the video's width and height known.
        videoView.setOnPreparedListener(mediaPlayer -> adjustVideoScale(videoView, mediaPlayer));

        // Loops by restarting on completion, but only while the activity is at least RESUMED, so
        // playback does not restart in the background.
        videoView.setOnCompletionListener(mediaPlayer -> {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                videoView.start();
            }
        });

        videoView.start();

        FragmentLauncher.launch(this, new InstantChatWaitingFragment(), R.id.fragment_container_view);
    }

    public static final void adjustVideoScale(VideoView view, MediaPlayer mediaPlayer) {
        // Center-crop scaling example: a 1920x1080 video gives 1.778, and a 1080x1920 view gives
        // 0.5625, so scaleFactor is about 3.16. Since that is at least 1, width is stretched 3.16x
        // and the sides overflow. A ratio below 1, for example 0.5, sets scaleY to 2 instead.
        final float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        final float screenRatio = (float) view.getWidth() / view.getHeight();
        final float scaleFactor = videoRatio / screenRatio;

        // Center Crop effect
        if (scaleFactor >= 1f) {
            view.setScaleX(scaleFactor);
        } else {
            view.setScaleY(1f / scaleFactor);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0xFF000000 is opaque black in ARGB.
        AndroidUtilsKt.setActivityNavBarColor(this, 0xFF000000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // stopPlayback is used instead of pause, and onResume calls start again.
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (videoView != null && !videoView.isPlaying()) {
                videoView.start();
            }
        } catch (Throwable e) {
            // Any throwable from restarting playback is caught so onResume itself does not throw.
            ResultKt.createFailure(e);
        }
    }
}
