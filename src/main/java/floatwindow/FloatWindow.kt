/*
 * Keeps one full-screen FrameLayout of floating views, one per string type, and moves it onto the
 * decor view of the last resumed activity, so the views follow the user between activities.
 * Construction registers activity callbacks. Each resume re-attaches the container and re-checks
 * every FloatVisibilityGate child, and destroying the host activity detaches it. Adding and
 * removing views always update the type map and the container together. The shared instance is
 * created lazily from the application context.
 */
package floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import unnamed.ActivityTracker
import unnamed.AppContext
import unnamed.FloatVisibilityGate
import unnamed.StatusBarUtils
import unnamed.dp
import unnamed.removeFromParent

@SuppressLint("StaticFieldLeak")
class FloatWindow(private val application: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Each view here is also a child of container; removeViewByType changes both.
     */
    private val viewsByType = ArrayMap<String,View>()
    /**
     * Built on the application context so it can be moved between activities' decor views.
     */
    private val container: FrameLayout = FrameLayout(application)
    init {
        application.registerActivityLifecycleCallbacks(this)
        //使用较高的z轴高度
        container.translationZ = 1000.dp.toFloat()
        //考虑状态栏和虚拟按键的因素，把中心的布局往内侧缩进一些
        val statusBarHeight = StatusBarUtils.getStatusBarHeight()
        val navigationBarHeight = StatusBarUtils.getNavigationBarHeight()
        // BaseFloatView clamps vertical drags against this padding.
        container.setPadding(container.paddingLeft, statusBarHeight, container.paddingRight, navigationBarHeight)
    }

    /**
     * Set on every resume and cleared when that activity is destroyed.
     */
    private var currentActivity: Activity? = null

    /**
     * 按字符串标识创建或获取已存在的悬浮 View。
     */
    fun getOrCreateView(
        type: String,
        creator: (Context) -> View
    ): View {
        // The creator runs only for an unknown type; an existing view is returned without
        // rechecking its visibility.
        var view = viewsByType[type]
        if (view == null) {
            view = creator(application)
            viewsByType[type] = view
            container.addView(view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.END
                }
            )
            if (currentActivity == null) {
                // Falls back to ActivityTracker when no activity has resumed since the field was
                // last cleared.
                currentActivity = ActivityTracker.getCurrentActivity()
            }
            currentActivity?.let { activity ->
                // 类型化可见性门控
                if (view is FloatVisibilityGate) {
                    if (view.shouldHide(activity)) {
                        view.visibility = View.GONE
                        // Returns before updateContainer, so a view hidden at creation does not
                        // attach the container until a later resume.
                        return view
                    }
                }
                view.visibility = View.VISIBLE
            }
            updateContainer()
        }
        return view
    }

    /**
     * 根据当前 Activity 将 container 挂到或移出 DecorView 根布局。
     *
     * [skipAttach] 为 true 时跳过附着归位，仅清理自身父节点，用于 [removeViewByType] 后清理状态；
     * 为 false 时在满足条件下重新添加到 DecorView 顶层。
     *
     * [refreshVisibility] 为 true 且 container 已挂在当前 Activity 上时，遍历 container 的 child 逐一对齐可见性。
     */
    fun updateContainer(skipAttach: Boolean = false, refreshVisibility: Boolean = false) {
        // An empty container is taken off its parent.
        if (container.childCount <= 0 && container.parent != null) {//所有子View都没有保留，则删除容器
            container.removeFromParent()
            return
        }
        // container needs to be added to parent
        if (container.childCount > 0 &&
            !(container.parent != null && container.parent == currentActivity?.window?.decorView)
        ) {
            container.removeFromParent()
            if (skipAttach) {
                return
            }
            // With no current activity the container stays detached.
            val activity = currentActivity ?: return
            container.children.forEach {
                // 类型化可见性门控
                val gate = it as? FloatVisibilityGate
                if (gate != null) {
                    // Children without a gate keep their own visibility.
                    it.visibility = if (!gate.shouldHide(activity)) View.VISIBLE else View.GONE

                }
            }
            (activity.window.decorView as? FrameLayout)?.addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // Keeps the container above the other decor children.
            container.bringToFront()
            return
        }
        // Reached when the container is already on the current decor view, or is empty and
        // detached.
        if (refreshVisibility) {
            val activity = currentActivity ?: return
            container.children.forEach {
                // 类型化可见性门控
                val gate = it as? FloatVisibilityGate
                if (gate != null) {
                    it.visibility = if (!gate.shouldHide(activity)) View.VISIBLE else View.GONE

                }
            }
        }
    }

    /**
     * 移除已注册的特定类型的悬浮 View。
     *
     * 通过字符串 [type] 从内部 Map 和 Container 中删除对应的 View，并触发一次容器更新，
     * 更新时 skipAttach 为 true，不重新附着到 DecorView。
     */
    fun removeViewByType(type: String) {
        viewsByType.remove(type)?.let {
            // If the container was attached, removeView has already sent ON_STOP through
            // onDetachedFromWindow; ON_DESTROY comes after it.
            container.removeView(it)
            (it as? BaseFloatView)?.lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            // skipAttach leaves a container that is not on the current decor view detached.
            updateContainer(skipAttach = true)
        }
    }

    /**
     * A lookup only; it never creates a view.
     */
    fun getView(type: String): View? {
        return viewsByType[type]
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Detaches only from this activity's window, so destroying another activity leaves the
        // container alone.
        if (container.parent != null && container.parent == activity.window?.decorView) {
            container.removeFromParent()
        }
        if (activity == currentActivity) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // refreshVisibility re-checks the gates even when the container is already attached here.
        updateContainer(refreshVisibility = true)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    companion object {
        /**
         * Created on first access; throws ClassCastException if the application context is not an
         * Application.
         */
        val instance: FloatWindow by lazy { FloatWindow(application = AppContext.get().applicationContext as Application) }
    }
}
