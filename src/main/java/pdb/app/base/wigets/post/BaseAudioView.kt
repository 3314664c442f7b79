/*
 * Builds a horizontal row holding a loading spinner, a play/pause icon, an AudioWaveView and
 * duration text, and plays one audio resource through AppHelper.audioPlayer(). The view is its own
 * LifecycleOwner: CREATED when built, STARTED on attach and DESTROYED on detach, so its observer
 * on the player's progress LiveData is active only while it is attached. A click calls
 * startPlayback or stopPlayback. Progress updates return the icon and bars to idle when this
 * resource finishes or when another source takes over. setSource must supply a resource before a
 * click can start anything.
 */
package pdb.app.base.wigets.post

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.net.toFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import java.io.File
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.LoadingView
import pdb.app.base.wigets.PBDTextView
import unnamed.AppHelper
import unnamed.applyViewStyle
import unnamed.dp
import unnamed.getCompatColor
import unnamed.showText

abstract class BaseAudioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), LifecycleOwner {
    /**
     * A File for file-scheme URIs, otherwise the URI string; set only through setSource and reset.
     */
    var resource: Any? = null
        private set
    /**
     * Last requested loading state, so the spinner's visibility changes only on a transition.
     */
    private var loading = false
    /**
     * Delayed check posted by startPlayback, kept so resetLoading can cancel it.
     */
    private var loadingRunnable: Runnable? = null
    var isPlaying = false

    val icon = PDBImageView(context)
    val waveView = AudioWaveView(context)
    val tvDuration = PBDTextView(context)
    val tvUnit = PBDTextView(context)
    val lifecycleRegistry = LifecycleRegistry(this)
    val loadingView = LoadingView(context, 16.dp, context.getCompatColor(R.color.white))

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        // The lifecycle reaches STARTED only on attach, which is when the progress observer
        // becomes active.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        orientation = HORIZONTAL
        val padding = 10.dp
        gravity = Gravity.CENTER_VERTICAL
        applyViewStyle()
        setPadding(padding, paddingTop, padding, paddingBottom)


        // The spinner starts hidden and sits before the icon in the row.
        loadingView.visibility = View.GONE
        addView(loadingView, LayoutParams(16.dp, 16.dp))
        addView(icon, LayoutParams(16.dp, 16.dp))

        addView(waveView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = 6.dp
        })

        icon.apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.ic_play)
        }
        tvDuration.apply {
            setTextSize(16f)
            setTextColor(context.getCompatColor(R.color.white))
        }
        tvUnit.apply {
            visibility = View.GONE
            setTextColor(context.getCompatColor(R.color.white))
        }
        addView(tvDuration, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = 6.dp
        })
        tvUnit.apply {
            setTextSize(16f)
            setText("s")
        }
        addView(tvUnit, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // The icon, the bars and isPlaying change only when the start or stop call returns true.
        setOnClickListener {
            if (isPlaying) {
                if (stopPlayback()) {
                    icon.setImageResource(R.drawable.ic_play)
                    resetLoading()
                    waveView.resetAnimation()
                    isPlaying = false
                }
            } else {
                if (startPlayback()) {
                    icon.setImageResource(R.drawable.ic_pause)
                    waveView.startAnimation()
                    isPlaying = true
                }
            }
        }
    }


    /**
     * Hook called on every progress update while attached, with the player's current source, which
     * may belong to another view; the observer below treats 1 or more as finished.
     */
    open fun onPlaybackProgress(resource: Any?, percent: Float) {

    }

    fun updateProgressText(duration: Float) {
        tvDuration.text = TimeFormatter.formatters.secondFormatter.formatDuration(duration)
        tvUnit.showText(TimeFormatter.formatters.secondFormatter.formatHint(duration))
    }

    fun setLoading(loading: Boolean) {
        if (this.loading != loading) {
            loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        }
        this.loading = loading
    }

    fun startPlayback(): Boolean {
        // With no resource, or one that is neither a String nor a File, playback is left untouched
        // and false is returned.
        when (val resource = resource ?: return false) {
            is String -> AppHelper.audioPlayer().playUrl(resource)
            is File -> AppHelper.audioPlayer().playFile(resource)
            else -> return false
        }
        // handler is null while the view is detached, so no loading check is posted then.
        handler?.apply {
            // Show the loading indicator if playback of this resource has not started shortly after
            val runnable = Runnable {
                // Example: if after 300 ms the player still holds this resource but its position
                // is 0, the spinner appears.
                if (AppHelper.audioPlayer().currentSource() == resource &&
                    (!AppHelper.audioPlayer().isPlaying() || AppHelper.audioPlayer().currentPosition() <= 0f)
                ) {
                    setLoading(true)
                }
            }
            loadingRunnable = runnable
            postDelayed(runnable, 300L)
        }
        return true
    }

    fun stopPlayback(): Boolean {
        // Pauses this view's resource; returns false when none is set.
        AppHelper.audioPlayer().pause(resource ?: return false)
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        AppHelper.audioPlayer().progressLiveData().observe(this@BaseAudioView, Observer<Float> {
            onPlaybackProgress(AppHelper.audioPlayer().currentSource(), it)
            if (AppHelper.audioPlayer().currentSource() == resource) {
                when {
                    // Progress of 1 or more means playback finished, so the icon and bars go back
                    // to idle.
                    it >= 1F -> {
                        icon.setImageResource(R.drawable.ic_play)
                        resetLoading()
                        waveView.resetAnimation()
                        isPlaying = false
                    }
                    // Positive progress means audio has started, so the pending check is cancelled
                    // and the spinner hidden.
                    it > 0F && loadingRunnable != null -> {
                        resetLoading()
                    }
                }
            } else if (isPlaying) {
                resetLoading()
                waveView.resetAnimation()
                isPlaying = false
                icon.setImageResource(R.drawable.ic_play)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Besides moving to DESTROYED, it removes this view's observers and cancels the pending
        // loading check.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        AppHelper.audioPlayer().progressLiveData().removeObservers(this@BaseAudioView)
        resetLoading()
    }

    protected fun resetLoading() {
        loadingRunnable?.let {
            handler?.removeCallbacks(it)
        }
        setLoading(false)
    }

    fun setSource(source: Uri?): BaseAudioView {
        // A null source clears the state and hides the view.
        if (source == null) {
            reset()
            visibility = View.GONE
            return this
        }
        // A file-scheme URI becomes a File; any other scheme is kept as its string.
        val resource = if (source.scheme == ContentResolver.SCHEME_FILE) {
            source.toFile()
        } else {
            source.toString()
        }
        // On a new resource, releaseResource runs while the field still holds the old one, so the
        // old resource is the one released in the player.
        if (this.resource != resource) {
            releaseResource()
            waveView.resetAnimation()
            icon.setImageResource(R.drawable.ic_play)
            isPlaying = false
        }
        this.resource = resource
        visibility = View.VISIBLE
        return this
    }

    fun releaseResource() {
        AppHelper.audioPlayer().release(resource ?: return)
    }

    /**
     * Clears the resource and returns the icon and bars to idle, leaving the view's visibility as
     * it is.
     */
    fun reset(): BaseAudioView {
        isPlaying = false
        resource = null
        icon.setImageResource(R.drawable.ic_play)
        waveView.resetAnimation()
        return this
    }
}
