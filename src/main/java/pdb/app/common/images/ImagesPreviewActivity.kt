/*
 * Shows images full screen and opens with a shared-element container transform. Launcher.start
 * packs the image list and options into intent extras and starts the activity with a scene
 * transition from the given view. onUserReady copies every extra into an ImagesPreviewFragment,
 * postpones the enter transition and installs a 250 ms MaterialContainerTransform whose end tells
 * the fragment to resume its animation. A companion flag is set in onCreate and cleared in
 * onDestroy, so isShowing reports whether a preview activity is alive.
 */
package pdb.app.common.images

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import java.lang.ref.WeakReference
import pdb.app.common.BaseUserActivity
import pdb.app.repo.common.PreviewImage
import unnamed.PreviewSourceType
import unnamed.Priority
import com.google.android.material.transition.platform.MaterialContainerTransform
import unnamed.getActivity
import unnamed.replaceFragment
import unnamed.setupWindow
import unnamed.withArgs

class ImagesPreviewActivity : BaseUserActivity(true) {

    companion object Launcher {
        /**
         * Lives in the companion, so it is shared by every instance in the process rather than
         * kept per activity.
         */
        private var showing = false

        val isShowing get() = showing

        /**
         * @param context 上下文
         * @param transitionView 过渡动画的view
         * @param uris image uris
         * @param index current show index
         * @param transitionName 过渡动画的transitionName
         * @param imageCacheTypeKey [Priority]
         * */
        fun start(
            context: Context,
            transitionView: View,
            uris: List<PreviewImage>,
            index: Int = 0,
            previewId: String,
            transitionName: String = "shared_element_container",
            sourceType: PreviewSourceType? = null,
            id: String? = null,
            parentId: String? = null,
            imageCacheTypeKey: Priority = Priority.PostImage,
        ) {
            // The fragment receives these same keys, because onUserReady copies all extras into
            // its arguments.
            val intent = Intent(context, ImagesPreviewActivity::class.java)
                .putParcelableArrayListExtra("uris", ArrayList(uris))
                .putExtra("index", index)
                .putExtra("tag", previewId)
                .putExtra("id", id)
                .putExtra("sourceType", sourceType)
                .putExtra("parentID", parentId)
                .putExtra("transitionName", transitionName)
                .putExtra("imgCacheType", imageCacheTypeKey)
            // The shared element name passed here must match the transitionName that onUserReady
            // sets on the content view from the "transitionName" extra; otherwise the platform
            // finds no pair to animate.
            val act = context.getActivity()
            context.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(
                    /* activity = */ act,
                    /* sharedElement = */
                    transitionView,
                    /* sharedElementName = */
                    transitionName
                ).toBundle()
            )
        }
    }

    override fun onUserReady(savedInstanceState: Bundle?) {
        // Gives the root content view the same name the launcher used, so the incoming container
        // is paired with transitionView.
        findViewById<View>(android.R.id.content).transitionName = intent.extras?.getString("transitionName")

        // The enter transition waits until startPostponedEnterTransition is called, giving the
        // images time to load before the animation starts.
        postponeEnterTransition()
        // The platform MaterialContainerTransform needs this callback on the entering side to
        // capture the shared element's state.
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())

        val fragment = ImagesPreviewFragment().withArgs {
            putAll(intent.extras)
        } as ImagesPreviewFragment
        // A weak reference keeps the transition listener from holding the fragment alive.
        val fragmentRef = WeakReference(fragment)
        window.sharedElementEnterTransition =
            MaterialContainerTransform().addTarget(android.R.id.content).setDuration(250L).apply {
                // 过渡结束后通知fragment, 并移除监听
                var listener: Transition.TransitionListener? = null
                // The listener is declared as a var first so that its own onTransitionEnd can
                // remove it.
                listener = object : Transition.TransitionListener {
                    override fun onTransitionStart(transition: Transition) {}

                    override fun onTransitionEnd(transition: Transition) {
                        fragmentRef.get()?.apply {
                            resumeCurrentAnimation()
                        }
                        // Removing the listener after the first end keeps later transitions, such
                        // as the return, from calling resumeCurrentAnimation again.
                        removeListener(listener)
                    }

                    override fun onTransitionCancel(transition: Transition) {}

                    override fun onTransitionPause(transition: Transition) {}

                    override fun onTransitionResume(transition: Transition) {}
                }.also { addListener(it) }
            }
        setupWindow()
        replaceFragment(fragment, tag = null)
    }

    override fun onBackPressed() {
        // Plays the shared-element return transition instead of finishing at once.
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, which is why this comes before
        // super.onCreate.
        this.window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        // The flag is raised before super.onCreate, so isShowing is already true while the base
        // class sets up.
        showing = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        showing = false
    }

    override fun onStart() {
        super.onStart()
        // The status bar is hidden again on every start, so it stays hidden after the user returns
        // from another screen.
        val ctrl = WindowCompat.getInsetsController(window, window.decorView)
        if (ctrl != null) {
            ctrl.hide(WindowInsetsCompat.Type.statusBars())
        }
    }
}
