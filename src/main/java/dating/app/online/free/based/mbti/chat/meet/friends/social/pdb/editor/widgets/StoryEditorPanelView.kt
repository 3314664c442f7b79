/*
 * A padded, vertical bottom panel for the story editor that holds a TabView inside a frame. It can
 * jump to the second tab and slide itself down out of view. animateHide and cancelAnimation share
 * one animator field, so a new hide always stops the previous one first. shouldHide reads the
 * panel's and tabPanelView's translations to tell whether the panel is currently showing.
 */
package dating.app.online.free.based.mbti.chat.meet.friends.social.pdb.editor.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import pdb.app.base.wigets.TabView
import pdb.app.user.R
import unnamed.ColorItem
import unnamed.PromptItem
import unnamed.applyPadding
import unnamed.dp

class StoryEditorPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var imeShow : Boolean = false
    /**
     * The running hide animation, if any; cancelAnimation clears it.
     */
    private var currentAnimator : Animator? = null

    val container = FrameLayout(context).apply {
    }

    val tabView = TabView(context)

    init {
        //设置方向为垂直排列
        this.orientation = LinearLayout.VERTICAL
        applyPadding(16.dp)
        //设置背景颜色
        setBackgroundResource(pdb.app.base.R.color.bg_01)
        // A click listener makes the panel clickable, so taps on its empty area are consumed here
        // rather than reaching views beneath it.
        setOnClickListener (::onPanelClicked)

        addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // Runs after container is added, so the tab view is placed inside it.
        initTabs()
    }

    fun cancelAnimation() {
        currentAnimator?.cancel()
        currentAnimator = null
    }

    fun animateHide() {
        cancelAnimation()
        // Always starts from 0, not from the current translation: with measuredHeight 300 the
        // panel moves from 0 to 300 px down in 150 ms.
        currentAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f, measuredHeight.toFloat())
        ).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationStart(animation: Animator) = Unit

                // Android also calls onAnimationEnd after a cancel, so a hide cut short by
                // cancelAnimation still leaves the panel GONE.
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                }
            })
            duration = 150
            interpolator = AccelerateInterpolator()
            start()
        }

    }


    private fun initTabs() {
        tabView.id = R.id.storyEditorTab
        tabView.enableReselected = true
        container.addView(tabView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    // 根据索引选择 tab
    fun selectTab() {
        // Always selects index 1, the second tab.
        tabView.selectTab(1)
    }

    /** A prompt was put into the label: the panel goes on to its second tab. */
    fun onPromptSelected() = selectTab()


    /**
     * True when tabPanelView is moved up, or when the panel is visible and not moved down. At
     * translationY 0 and visible it gives true. After animateHide (translationY equal to the
     * height, GONE) it gives false unless tabPanelView sits above its place. A null tabPanelView
     * counts as 0.
     */
    val shouldHide:Boolean
        get() = (tabPanelView?.translationY?:0f) < 0f || (visibility == View.VISIBLE && translationY <= 0f)

    var tabPanelView  : View? = null

    var onSliderChanged :((Float, Float , Boolean) -> Unit)? = null
    var onPromptClicked:((PromptItem) -> Unit)? = null
    var onColorClicked :((ColorItem) -> Unit)? = null

    companion object {
        fun onPanelClicked(v: View) {

        }
    }
}
