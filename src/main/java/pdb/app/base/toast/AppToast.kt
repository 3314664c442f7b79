/*
 * Builds toast settings with a fluent builder and delivers them to the activity in the foreground.
 * show posts the builder's ToastConfig to one shared LiveData event. init must run first: it
 * registers lifecycle callbacks so that each resumed LifecycleOwner activity observes that event,
 * and each paused one hides the current toast and drops its observers. An observer that receives a
 * config marks it shown and builds a SundayToastView in its activity. Only the newest view is
 * kept, weakly, and a new toast hides the previous one while it is still showing. The many factory
 * and alias methods all lead to the same builder and setters.
 */
package pdb.app.base.toast

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity

import androidx.annotation.AnyThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import java.lang.ref.WeakReference

import pdb.app.base.R

import unnamed.LogTag
import unnamed.ToastClickListener
import unnamed.ToastConfig
import unnamed.appContext
import unnamed.isMainThread

class AppToast {
    /**
     * Setters mutate one ToastConfig, and show hands over that same object. Setter calls made
     * after show therefore change a config that has already been posted.
     */
    class ToastBuilder {
        private val config = ToastConfig()

        fun setClickListener(clickListener: ToastClickListener): ToastBuilder = this.also {
            // The listener is held weakly, so the config does not keep it reachable.
            config.clickCallback = WeakReference(clickListener)
        }

        fun setUrl(url: String): ToastBuilder = this.also {
            config.route = url
        }

        fun setTextRes(resId: Int): ToastBuilder = this.also {
            // The string is resolved at once through appContext, not at display time.
            config.content = appContext.getString(resId)
        }

        fun setText(content: CharSequence): ToastBuilder = this.also {
            config.content = content
        }

        fun setTextAndSubtext(content: CharSequence, subtext: CharSequence?): ToastBuilder =
            this.also {
                config.content = content
                config.subContent = subtext
            }

        fun setSubtext(content: CharSequence?): ToastBuilder = this.also {
            config.subContent = content
        }

        fun setDuration(duration: Long): ToastBuilder = this.also {
            config.duration = duration
        }

        fun setGravity(gravity: Int): ToastBuilder = this.also {
            // Any gravity other than TOP or BOTTOM throws IllegalArgumentException. The gravity
            // also picks the matching enter and exit animation pair.
            require(gravity == Gravity.TOP || gravity == Gravity.BOTTOM)
            config.gravity = gravity
            if (gravity == Gravity.BOTTOM) {
                config.enterAnimId = R.anim.toast_bottom_enter_anim
                config.exitAnimId = R.anim.toast_bottom_exit_anim
            } else {
                config.enterAnimId = R.anim.toast_enter_anim
                config.exitAnimId = R.anim.toast_exit_anim
            }
        }

        fun setIconRes(icon: Int) = this.also {
            config.leftIconRes = icon
        }

        fun setLabel(label: String) = this.also {
            config.rightLabel = label
        }

        fun setColorRes(colorRes: Int) = this.also {
            config.backgroundColor = colorRes
        }

        fun setIcon(icon: Int) = setIconRes(icon)

        fun icon(icon: Int) = setIconRes(icon)

        fun setText(resId: Int): ToastBuilder = setTextRes(resId)

        fun text(resId: Int): ToastBuilder = setTextRes(resId)

        fun message(resId: Int): ToastBuilder = setTextRes(resId)

        fun message(content: CharSequence): ToastBuilder = setText(content)

        fun content(content: CharSequence): ToastBuilder = setText(content)

        private val isEnabled: Boolean
            get() = false

        @AnyThread
        fun showIfEnabled() {
            // isEnabled is always false, so this always reaches show.
            if (isEnabled) {
                return
            }
            show()
        }

        @AnyThread
        fun show() {
            // On the main thread the value is set at once. From other threads, postValue delivers
            // it later on the main thread, and if several posts arrive before that delivery, only
            // the last one is dispatched.
            if (isMainThread) {
                toastEvent.value = config
            } else {
                toastEvent.postValue(config)
            }
        }
    }

    companion object {

        private val toastEvent = SingleToastLiveEvent()

        private var currentToastView: WeakReference<SundayToastView>? = null

        private var application: Application? = null
        fun newToast() = ToastBuilder()

        fun builder() = ToastBuilder()

        fun create() = ToastBuilder()

        fun make() = ToastBuilder()

        fun get() = ToastBuilder()

        fun getInstance() = ToastBuilder()

        fun factory() = ToastBuilder()

        /**
         * Adapts a lambda into an Observer so it can be passed to observe.
         */
        private class ToastFunctionObserver<T : Any>(val onChanged: (T?) -> Unit) : Observer<T> {
            override fun onChanged(value: T) = onChanged.invoke(value)
        }

        fun init(app: Application) {
            application = app
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) {
                    // Hiding here and removing this activity's observers leaves no paused activity
                    // able to show a toast. Only the next resumed one receives configs.
                    currentToastView?.get()?.hide(false)
                    (activity as? LifecycleOwner)?.let {
                        toastEvent.removeObservers(it)
                    }
                }

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityDestroyed(activity: Activity) {}

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?
                ) {}

                // A new observer is added on every resume. If the event hands the last config to
                // that observer again, isShown stops the toast from appearing a second time.
                override fun onActivityResumed(activity: Activity) {
                    (activity as? LifecycleOwner)?.let { lifecycleOwner ->
                        toastEvent.observe(lifecycleOwner, ToastFunctionObserver { config ->
                            config?.let {
                                if (!it.isShown) {
                                    it.isShown = true
                                    show(activity, it)
                                }
                            }
                        })
                    }
                }
            })
        }

        private fun show(activity: Activity?, config: ToastConfig) {
            // Without an activity there is no window to attach to, so the toast is only logged and
            // dropped.
            activity ?: run {
                LogTag.log("AppToast") { "want to create SundayToast but Activity is null!" }
                return
            }
            // A toast that is still visible is hidden before the new one appears, so at most one
            // shows at a time.
            if (currentToastView?.get()?.isPopupShowing() == true) {
                currentToastView?.get()?.hide(true)
            }
            val toastView = SundayToastView(activity)
            toastView.setup(config)
            toastView.show()
            // Only a weak reference is kept, so the view and its activity can still be collected.
            currentToastView = WeakReference(toastView)
        }
    }
}
