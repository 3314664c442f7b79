/*
 * Shows one of three placeholder views (empty, error, loading) over a set of tracked content
 * views, driven by the `currentState` setter. Each placeholder is created the first time its state
 * becomes current, either from a layout id or from a built-in default view, and is then reused.
 * Content views are tracked in one of three ways: XML children at inflation,
 * `trackViews`/`setContentViews`, or `attachContent`. They are made invisible while a placeholder
 * shows and fade back in when the state leaves the placeholders. A separate overlay spinner can be
 * shown on top of the content, which it shifts down while shown.
 */
package pdb.app.base.wigets

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.GravityInt
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.findViewTreeLifecycleOwner
import pdb.app.base.R
import pdb.app.base.toast.VibratorHelper
import unnamed.LoadState
import unnamed.doOnDestroy
import unnamed.dpToPx
import unnamed.fadeIn

class StateLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
  emptyId: Int? = null,
  errorId: Int? = null,
  loadingId: Int? = null,
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * The field is assigned before the getters run because each getter creates its view only when
   * `currentState` already equals that view's state. Placeholders that were never created stay
   * null and are skipped by the safe calls.
   */
  var currentState: LoadState = LoadState.NONE
    set(value) {
      if (value == field) return
      field = value
      when (value) {
        LoadState.EMPTY -> {
          getEmptyView()?.visibility = View.VISIBLE
          getLoadingView()?.visibility = View.GONE
          getErrorView()?.visibility = View.GONE
          updateChildVisibility(true)
        }
        LoadState.LOADING -> {
          getEmptyView()?.visibility = View.GONE
          getLoadingView()?.visibility = View.VISIBLE
          getErrorView()?.visibility = View.GONE
          updateChildVisibility(true)
        }
        LoadState.ERROR -> {
          getEmptyView()?.visibility = View.GONE
          getLoadingView()?.visibility = View.GONE
          getErrorView()?.visibility = View.VISIBLE
          updateChildVisibility(true)
        }
        else -> {
          getEmptyView()?.visibility = View.GONE
          getLoadingView()?.visibility = View.GONE
          getErrorView()?.visibility = View.GONE
          updateChildVisibility(false)
        }
      }
    }

  /**
   * The JVM name avoids a clash with the property's generated setter. `setState` and `showState`
   * are plain aliases.
   */
  @JvmName("changeCurrentState")
  fun setCurrentState(state: LoadState) {
    currentState = state
  }

  fun setState(state: LoadState) = setCurrentState(state)

  fun showState(state: LoadState) = setCurrentState(state)

  /** The views hidden while a placeholder state shows. */
  fun setContentViews(vararg views: View) = trackViews(*views)

  private var defaultLoadingColor: Int? = null
  /**
   * The colour is stored for a default loading view created later. It is also applied now if the
   * loading view is the default `LoadingView`. Calling `getLoadingView` here creates that view if
   * the state is already LOADING.
   */
  fun setDefaultLoadingColor(color: Int) {
    defaultLoadingColor = color
    (getLoadingView() as? LoadingView)?.setColor(color)
  }

  /**
   * Turning this on shows the overlay spinner and moves every tracked view down by
   * `overlayOffset`. Turning it off hides the spinner and resets the translation to 0. The first
   * read of `overlayLoadingView` adds it to this layout.
   */
  var overlayLoading = false
    set(value) {
      if (field == value) return
      overlayLoadingView.visibility = if (value) VISIBLE else GONE
      trackedViews?.forEach { it.translationY = (if (value) overlayOffset else 0).toFloat() }
      field = value
    }
  var showByFadeOut = true

  var onErrorRetryClick: ((View) -> Unit)? = null

  @JvmName("changeOnErrorRetryClick")
  fun setOnErrorRetryClick(action: (View) -> Unit) {
    onErrorRetryClick = action
  }
  /**
   * Only the built-in error view is wired to this handler; an inflated error layout must set up
   * its own retry click.
   */
  private fun onErrorRetryClicked(v: View) {
    VibratorHelper.vibrateTick()
    onErrorRetryClick?.invoke(v)
  }

  var emptyLayoutId: Int? = emptyId
  var emptyBinding: ((View) -> Unit)? = null
  private var emptyView: View? = null
  private fun getEmptyView(): View? {
    if (currentState == LoadState.EMPTY && emptyView == null) {
      // Null means no id was given and `Int.MAX_VALUE` means the XML attribute was absent. In both
      // cases the built-in `EmptyView` is used.
      emptyView = if (emptyLayoutId == null || emptyLayoutId == Int.MAX_VALUE) {
        EmptyView(context)
      } else {
        layoutInflater.inflate(emptyLayoutId!!, this, false)
      }
      // Inflating with this layout as root gives the view its XML layout params, so a custom empty
      // layout keeps its own height. The built-in view falls back to WRAP_CONTENT.
      val lp = LayoutParams(LayoutParams.MATCH_PARENT, emptyView?.layoutParams?.height ?: LayoutParams.WRAP_CONTENT)
      lp.topMargin = topOffset
      lp.gravity = gravity
      addView(emptyView, lp)
      // Each binding callback runs once, right after its view is first added.
      emptyBinding?.invoke(emptyView!!)
    }
    return emptyView
  }

  var errorLayoutId: Int? = errorId
  var errorBinding: ((View) -> Unit)? = null
  private var errorView: View? = null
  private fun getErrorView(): View? {
    if (currentState == LoadState.ERROR && errorView == null) {
      val view = if (errorLayoutId == null || errorLayoutId == Int.MAX_VALUE) {
        ErrorRetryView(context).apply {
          retryButton.setOnClickListener { onErrorRetryClicked(it) }
        }
      } else {
        layoutInflater.inflate(errorLayoutId!!, this, false)
      }
      val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
      lp.topMargin = topOffset
      lp.gravity = gravity
      addView(view, lp)
      errorBinding?.invoke(view)
      errorView = view
    }
    return errorView
  }

  var loadingLayoutId: Int? = loadingId
  var loadingBinding: ((View) -> Unit)? = null
  private var loadingView: View? = null
  private fun getLoadingView(): View? {
    if (currentState == LoadState.LOADING && loadingView == null) {
      loadingView = if (loadingLayoutId == null || loadingLayoutId == Int.MAX_VALUE) {
        LoadingView(context).apply {
          defaultLoadingColor?.let { setColor(it) }
        }
      } else {
        layoutInflater.inflate(loadingLayoutId!!, this, false)
      }
      val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
      lp.topMargin = topOffset
      lp.gravity = gravity
      addView(loadingView, lp)
      loadingBinding?.invoke(loadingView!!)
    }
    return loadingView
  }

  private var fadeAnimator: Animator? = null

  /**
   * 60 dp, the downward shift applied to content while the overlay spinner shows.
   */
  private val overlayOffset = 60.dpToPx(context)

  // Hides or shows the tracked content views; shown views fade in unless a fade is already running
  fun updateChildVisibility(hide: Boolean) {
    // INVISIBLE rather than GONE keeps the content's space in the layout, so the placeholder
    // appears over the same area. Only the first element of `childAnimators` is stored in
    // `fadeAnimator`. If the first tracked view got no fade, for example because a fade was
    // already running, the stored animator is left unchanged.
    val views = trackedViews ?: return
    val childAnimators = views.map {
      it.visibility = if (hide) View.INVISIBLE else View.VISIBLE
      if (!hide && showByFadeOut && (fadeAnimator?.isRunning != true)) {
        it.fadeIn()
      } else {
        null
      }
    }
    childAnimators.firstOrNull()?.also { fadeAnimator = it }?.also {
      // When a lifecycle owner exists in the view tree, this registers a callback through
      // `doOnDestroy` that cancels every fade started by this call.
      findViewTreeLifecycleOwner()?.lifecycle?.doOnDestroy {
        childAnimators.forEach { it?.cancel() }
      }
    }
  }

  private val layoutInflater by lazy { LayoutInflater.from(context) }

  private val overlayLoadingView by lazy {
    LoadingView(context).apply {
      // The large Z translation draws the spinner above the sibling content views.
      translationZ = 1080f
      this@StateLayout.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        14.dpToPx(context).also { topMargin = it; bottomMargin = it }
        gravity = Gravity.CENTER_HORIZONTAL
      })
    }
  }

  private var gravity = Gravity.CENTER

  private var topOffset = 0

  init {
    if (attrs != null) {
      // Int.MAX_VALUE marks a layout that was not set
      val ta = context.obtainStyledAttributes(attrs, R.styleable.StateLayout)
      try {
        // These values replace any ids passed to the constructor whenever `attrs` is non-null. A
        // missing attribute therefore means the default view even if a constructor id was given.
        emptyLayoutId = ta.getResourceId(R.styleable.StateLayout_sl_empty_layout, Int.MAX_VALUE)
        errorLayoutId = ta.getResourceId(R.styleable.StateLayout_sl_error_layout, Int.MAX_VALUE)
        loadingLayoutId = ta.getResourceId(R.styleable.StateLayout_sl_loading_layout, Int.MAX_VALUE)
        topOffset = ta.getDimensionPixelSize(R.styleable.StateLayout_sl_top_offset, 0)
      } finally {
        ta.recycle()
      }
    }
  }

  fun isPlaceholderState() =
    currentState == LoadState.EMPTY
      || currentState == LoadState.ERROR
      || currentState == LoadState.LOADING

  /**
   * `gravity` is always stored, but it is pushed to existing placeholder views only when a
   * `topOffset` is also passed. Views created later read both fields. The getter calls here may
   * create the placeholder for the current state.
   */
  fun applyGravityAndTopOffset(@GravityInt gravity: Int, topOffset: Int? = null) {
    this.gravity = gravity
    if (topOffset != null) {
      this.topOffset = topOffset
      listOfNotNull(getEmptyView(), getErrorView(), getLoadingView()).forEach {
        val lp = (it.layoutParams as LayoutParams)
        lp.topMargin = topOffset
        lp.gravity = gravity
        it.layoutParams = lp
      }
    }
  }

  fun attachContent(
    view: View,
    parent: ViewGroup? = null,
  ): StateLayout {
    // Marks the layout as a wrapper so `getContentView` searches its children instead of returning
    // this layout.
    contentWrapped = true
    if (layoutParams == null) {
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else {
      updateLayoutParams<ViewGroup.LayoutParams> {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
      }
    }
    addView(view)
    trackViews(view)
    return this
  }

  private var contentWrapped = false

  private var trackedViews: ArrayList<View>? = null

  /**
   * Duplicates are not filtered, so a view added twice is stored twice. `untrackViews` removes one
   * occurrence per view per call.
   */
  fun trackViews(vararg views: View) {
    if (trackedViews == null) {
      trackedViews = arrayListOf()
    }
    trackedViews?.addAll(views)
  }

  fun untrackViews(vararg views: View) {
    views.forEach { trackedViews?.remove(it) }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // This replaces the tracked list with the XML children, so any views tracked before inflation
    // finished are dropped.
    trackedViews = ArrayList(children.toList())
  }

  override fun dispatchDraw(canvas: Canvas) {
    super.dispatchDraw(canvas)
  }

  /** [getContentView] as a property, for callers that read it so. */
  @get:JvmName("contentViewProperty")
  val contentView: View? get() = getContentView()

  fun contentView(): View? = getContentView()

  fun findContentView(): View? = getContentView()

  /**
   * When content was attached, this returns the first child that is not a placeholder view;
   * otherwise it returns this layout. The comparisons call the getters, which may create the
   * current state's placeholder.
   */
  fun getContentView(): View {
    if (contentWrapped) {
      forEach {
        if (it != getEmptyView() && it != getErrorView() && it != getLoadingView()) {
          return it
        }
      }
    }
    return this
  }

}
