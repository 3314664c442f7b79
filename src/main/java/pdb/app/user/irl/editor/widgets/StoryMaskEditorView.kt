package pdb.app.user.irl.editor.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope

import dating.app.online.free.based.mbti.chat.meet.friends.social.pdb.editor.widgets.StoryEditorPanelView

import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

import pdb.app.base.R as BaseR
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.user.R
import pdb.app.user.irl.editor.widgets.sticker.StorySticker
import pdb.app.user.irl.editor.widgets.sticker.TextSticker

import unnamed.GestureHelper
import unnamed.PromptItem
import unnamed.StatusBarUtils
import unnamed.StyleColor
import unnamed.TextLabelSticker
import unnamed.TextLayoutInfo
import unnamed.TextStyle
import unnamed.adjustSize
import unnamed.animateAlpha
import unnamed.clipCircle
import unnamed.containsPoint
import unnamed.dp
import unnamed.dpF
import unnamed.fadeIn
import unnamed.getColorCompat
import unnamed.hideKeyboard as hideImeKeyboard
import unnamed.isClickIn
import unnamed.isWithinRadius
import unnamed.roundCorners
import unnamed.screenWidth
import unnamed.showKeyboard as showImeKeyboard
import unnamed.spToPx
import unnamed.toStyleColor
import unnamed.withAlpha

/**
 * Also serves as the click listener of the done button it creates.
 */
class StoryMaskEditorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnClickListener {
  /**
   * Its drawSticker is called for each listed sticker in dispatchDraw.
   */
  private val gestureDetector = GestureHelper(this)
  /**
   * Invisible, non-touchable TextSticker with the same margins as the input sticker;
   * createTextSticker reads its typeface and drawing rect to measure a label when no input sticker
   * exists yet.
   */
  private val measureSticker = TextSticker(context).also {
    it.textSize = 16f
    it.alpha = 0f
    it.enableTouch = false
    val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    lp.marginStart = 30.dp
    lp.marginEnd = lp.marginStart
    lp.topMargin = 150.dp
    addView(it, lp)
  }
  /**
   * Pinch scale is clamped to this range, so a sticker shrinks to at most 0.6 and grows to at most
   * 8 times its size.
   */
  private val snapMinScale = 0.6
  private val snapMaxScale = 8.0
  private val defaultStyleColor = StyleColor(
    context.getColorCompat(BaseR.color.color_picker_wizz),
    context.getColorCompat(BaseR.color.solid_whitetrans_20),
    Color.WHITE,
    TextStyle.wizz
  )
  /**
   * A move up to 12dp outside the delete bin's edges still counts as over the bin in
   * dispatchTouchEvent.
   */
  private val binTouchSlop = 12.dpF
  /**
   * Only a real change animates the dim background and shows or hides the done button; the done
   * button is created on the first entry into editor mode.
   */
  var inEditorMode = false
    set(value) {
      if (field != value) {
        if (value) {
          // This handles the case that another drawable could
          // have been set after initialization
          if (background != editingBg) {
            background = editingBg
          }
          editingBg.animateAlpha(1f)
          getOrCreateDoneButton().visibility = View.VISIBLE
        } else {
          editingBg.animateAlpha(0f)
          doneButton?.visibility = View.GONE
        }
      }
      field = value
    }
  /**
   * Copies made with MotionEvent.obtain and recycled before being replaced, so they stay readable
   * after the system reuses its own events; onActionUp uses them for the double-tap and click
   * checks.
   */
  private var lastUpEvent: MotionEvent? = null
  /**
   * Set when one of two fingers lifts so the remaining finger does not drag the sticker; cleared
   * on the final ACTION_UP.
   */
  private var skipMove = false
  private var lastDownEvent: MotionEvent? = null
  /**
   * The sticker under the finger for the current gesture only; onActionUp and resetTouchState
   * clear it.
   */
  private var selectedSticker: StorySticker? = null
  /**
   * The label last created or updated by createTextSticker; enterEditMode loads it when called
   * without a sticker.
   */
  private var editingSticker: StorySticker? = null
  /**
   * Working values of a pinch: captureStickerTransform loads them from the sticker when the second
   * finger goes down, applyTwoFingerGesture changes them, and applyRotation and applyScale write
   * them back.
   */
  private var rotation = 0.0
  private var snapped = false
  private var deleteBinShown = false
  /**
   * List order is draw order: dispatchDraw draws from first to last, and findStickerAt moves a hit
   * sticker to the end so it is drawn on top.
   */
  private val stickerList = ArrayList<StorySticker>()
  private val editingBg by lazy {
    ColorDrawable(context.getColorCompat(BaseR.color.blacktrans_50))
  }

  /**
   * The listener fires only through super.onTouchEvent, which onTouchEvent calls only in editor
   * mode, so a background tap then runs selectSticker(null) and may end text editing.
   */
  init {
    roundCorners(24.dpF)
    setOnClickListener {
      selectSticker(null)
    }
  }

  private var deleteBin: PDBImageView? = null
  private var firstDownEvent: MotionEvent? = null
  /**
   * Kept squared so isTapGesture can compare with a squared distance and skip the square root.
   */
  private val doubleTapSlopSq = ViewConfiguration.get(context).scaledDoubleTapSlop
    .toDouble().pow(2)
  private var editSticker: TextSticker? = null
  private var doneButton: PBDTextView? = null
  var editorPanel: StoryEditorPanelView? = null
    set(value) {
      field = value
      if (value != null) {
        // Restyles both the input sticker and the label being edited, then redraws.
        value.onColorClicked = { styleColor: StyleColor ->
          editSticker?.styleColor = styleColor
          (editingSticker as? TextLabelSticker)?.let {
            it.style = styleColor.style
            it.setColors(styleColor.textColor, styleColor.bgColor)
          }
          invalidate()
        }
        // Picking a prompt drops every listed sticker and selection, then shows the input sticker
        // with the prompt text in its current colors, or the default ones for a new input sticker.
        value.onPromptClicked = { prompt: PromptItem ->
          stickerList.clear()
          selectedSticker = null
          editingSticker = null
          disableStickerInteraction()
          val styleColor = editSticker?.styleColor ?: defaultStyleColor
          val sticker = editSticker ?: createEditSticker()
          sticker.visibility = View.VISIBLE
          sticker.showImeKeyboard()
          sticker.setText(prompt.content)
          sticker.setTextColor(styleColor.textColor)
          sticker.setFillColor(styleColor.bgColor)
          sticker.adjustSize()
          editorPanel?.onPromptSelected()
        }
      }
    }
  /**
   * Below this finger spacing in pixels no scale ratio is computed, which keeps the division away
   * from zero.
   */
  private val minSegmentLength = 0.5f        // minimal distance between both pointers
  private val scaleRatioThreshold = 0.3f
  private val angleThreshold = 0.5f          // degrees
  /**
   * Two slots, one per tracked finger: pointer id, start and current position; an id of -1 marks
   * an empty slot.
   */
  private val pointerIds = IntArray(2) { -1 }
  private val downX = FloatArray(2) { 0f }
  private val downY = FloatArray(2) { 0f }
  private val moveX = FloatArray(2) { 0f }
  private val moveY = FloatArray(2) { 0f }
  /**
   * Filled in pairs, finger one then finger two; applyTwoFingerGesture reads the last four entries
   * as the previous pair and the current pair.
   */
  private var touchPoints = ArrayList<PointF>()
  private var scale = 1.0
  /**
   * Radius passed to isWithinRadius when findStickerAt hit-tests stickers.
   */
  private val hitRadius = 16.dp

  val stickers: List<StorySticker>
    get() = stickerList.toList()
  private val editorHandler = EditorHandler()
  private val touchPoint = PointF()

  /**
   * Runs on the main looper and knows only LONG_PRESS_MSG; any other message throws.
   */
  inner class EditorHandler(looper: Looper = Looper.getMainLooper()) : Handler(looper) {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        // Reached only if no move or up removed the message within the long-press timeout; it
        // shows the bin and hides the panel unless the selection was already cleared.
        LONG_PRESS_MSG -> {
          selectedSticker ?: return
          getOrCreateDeleteBin().visibility = View.VISIBLE
          editorPanel?.animateHide()
        }

        else -> throw RuntimeException("Unknown message $msg")
      }
    }
  }

  fun dragStickerX(
    sticker: StorySticker,
    dx: Float,
    handleGesture: Boolean
  ) {
    // Moves the center only when the sticker allows it and the caller asks for it.
    if (sticker.isMovable && handleGesture) {
      sticker.centerPoint.offset(dx, 0f)
    }
  }

  fun dragStickerY(
    sticker: StorySticker,
    dy: Float,
    handleGesture: Boolean
  ) {
    if (sticker.isMovable && handleGesture) {
      sticker.centerPoint.offset(0f, dy)
    }
  }

  fun nudgeStickerX(
    sticker: StorySticker,
    dx: Float,
    refX: Float,
    handleGesture: Boolean = true
  ) {
  }

  fun nudgeStickerY(
    sticker: StorySticker,
    dy: Float,
    refY: Float,
    handleGesture: Boolean = true
  ) {
  }

  fun applyTwoFingerGesture() {
    val sticker = selectedSticker ?: return
    if (!sticker.isMovable) return

    val size = touchPoints.size
    if (size < 4) return

    // The previous pair is the two points before the current pair.
    val first1 = touchPoints[size - 4]
    val first2 = touchPoints[size - 3]
    val current1 = touchPoints[size - 2]
    val current2 = touchPoints[size - 1]

    // If both fingers together moved under 5 px, the current pair is dropped, so the next move
    // compares against the same previous pair; for example 2 px plus 2 px is 4 and is skipped
    // until the movement adds up.
    if (distance(first1, current1) + distance(first2, current2) < 5.0) {
      touchPoints.removeAt(size - 1)
      touchPoints.removeAt(size - 2)
      return
    }

    // 1. Calculate angle change
    val angleDelta = angleBetween(first1, current1, first2, current2)
    val d1 = distance(first1, first2)
    val d2 = distance(current1, current2)
    var ratio = 0.0

    // 2. Calculate scale change
    if (d1 >= minSegmentLength && d2 >= minSegmentLength) {
      // Example: fingers 100 px apart before and 150 px now give a ratio of 1.5, taking scale 1.0
      // to 1.5; from 6.0 it would reach 9.0 and be clamped to 8.0.
      ratio = (d2 / d1)
      val newScale = scale * ratio
      scale = if (newScale < snapMinScale) {
        snapMinScale
      } else if (newScale > snapMaxScale) {
        snapMaxScale
      } else {
        newScale
      }
    }

    val isSnapped = updateSnapState(angleDelta)

    // A clear pinch with hardly any turn does not rotate
    val skipRotation = if (
      abs(ratio) > scaleRatioThreshold &&
      abs(angleDelta) < angleThreshold
    ) true else isSnapped

    // Apply rotation only if allowed and not snapped
    if (sticker.isRotatable && !skipRotation) {
      rotation += angleDelta
      // Keeps the angle within 0 up to 360: 350 plus 15 becomes 5, and minus 3 becomes 357.
      if (rotation >= 360) rotation -= 360
      if (rotation < 0) rotation += 360
      applyRotation()
    }

    // Scale is written back even when rotation was skipped.
    applyScale()

    invalidate()
  }

  /**
   * Blank text deletes the label with that id and returns false; finishEditing re-enables sticker
   * interaction only on true.
   */
  fun commitText(id: String, text: CharSequence, wm: StyleColor): Boolean {
    if (text.isBlank()) {
      stickerList.removeIf { it.id == id }
      if (editingSticker?.id == id) {
        editingSticker = null
      }
      invalidate()
      return false
    }
    createTextSticker(id, text, wm)
    invalidate()
    return true
  }

  fun createTextSticker(
    id: String,
    text: CharSequence,
    wm: StyleColor
  ): TextLabelSticker {
    // The paint mirrors the 16sp text size of the input sticker so the label wraps like the typed
    // text.
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    paint.textSize = spToPx(16, getContext())
    paint.color = wm.textColor
    // Keeps labels within the 30dp start and end margins used for the input and measuring
    // stickers.
    val maxWidth = screenWidth - 60.dp
    val bounds = Rect()
    val padding = 12.dp
    val editor = editSticker
    val width: Int
    // With an input sticker, the label takes its current width minus padding, and its drawing rect
    // later sets the minimum height.
    if (editor != null) {
      paint.typeface = editor.typeface
      editor.getDrawingRect(bounds)
      width = editor.width - padding
    } else {
      paint.typeface = measureSticker.typeface
      measureSticker.getDrawingRect(bounds)
      val minY = bounds.top
      val maxY = bounds.bottom
      val size = ceil(paint.measureText(text.toString())).toInt()
      paint.getTextBounds(text.toString(), 0, text.length, bounds)
      width = max(size, bounds.width())
        .coerceAtMost(maxWidth - padding)
      bounds.set(bounds.left, minY, bounds.right, maxY)
    }
    val existingSticker = stickerList.firstOrNull {
      it is TextLabelSticker && it.id == id
    }
    val sticker = existingSticker as? TextLabelSticker ?: TextLabelSticker(
      id = id,
      text = text,
      textColor = wm.textColor,
      bgColor = wm.bgColor,
      paddingX = 6.dp,
      paddingY = 6.dp,
      style = wm.style
    )
    // A label edited again is already listed: only a new one is added.
    if (existingSticker == null) stickerList.add(sticker)
    // Wraps the text at the chosen width; the resulting layout is stored as the label's
    // layoutInfo.
    val layout = StaticLayout.Builder.obtain(
      /* source = */ text,
      /* start = */ 0,
      /* end = */ text.length,
      /* paint = */ paint,
      width
    ).build()
    sticker.layoutInfo = TextLayoutInfo.from(layout)
    sticker.text = text
    sticker.setColors(
      textColor = wm.textColor,
      bgColor = wm.bgColor
    )
    sticker.style = wm.style
    // Example: input width 300 and padding 12 give a wrap width of 288 and a size width of 300; a
    // layout 40 high against a 60 high rect gives height max(60, 52) = 60.
    val minHeight = bounds.height()
    val info = sticker.layoutInfo!!
    val height = max(minHeight, info.height + padding)
    sticker.size = Size(width + padding, height)
    // Marks this label as the one enterEditMode reopens when called without a sticker.
    editingSticker = sticker
    return sticker
  }

  /**
   * Created once and then only shown or hidden; dispatchTouchEvent casts its background to
   * ColorDrawable, which holds because it is set here.
   */
  fun getOrCreateDeleteBin(): PDBImageView {
    if (deleteBin == null) {
      val bin = PDBImageView(context).also {
        it.id = R.id.ivEditorDeleteBin
        it.setImageResource(BaseR.drawable.ic_delete_bin)
        it.adjustViewBounds = true
        it.scaleType = ImageView.ScaleType.FIT_XY
        val padding = 8.dp
        it.imageTintList = ColorStateList.valueOf(it.context.getColorCompat(BaseR.color.white))
        it.background = ColorDrawable(it.context.getColorCompat(BaseR.color.backtrans_20))
        it.clipCircle()
        it.setPadding(
          /* left = */ padding,
          /* top = */ padding,
          /* right = */ padding,
          /* bottom = */ padding
        )
      }
      deleteBin = bin
      val lp = FrameLayout.LayoutParams(
        /* width = */ 48.dp,
        /* height = */ 48.dp
      )
      lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
      lp.bottomMargin = 40.dp
      addView(bin, lp)
    }
    return deleteBin!!
  }

  private fun getOrCreateDoneButton(): PBDTextView {
    if (doneButton == null) {
      doneButton = PBDTextView(context).also {
        it.textSize = 16f
        it.id = R.id.tvEditorDone
        it.setPadding(24.dp, 14.dp, 24.dp, 14.dp)
      }
      val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
      lp.gravity = Gravity.END
      // Placed at the top end, below the status bar.
      lp.topMargin = StatusBarUtils.getStatusBarHeight() + 12.dp
      addView(doneButton, lp)
      doneButton!!.setOnClickListener(this)
    }
    return doneButton!!
  }

  override fun onClick(v: View?) {
    v?.id
  }

  /**
   * Outside editor mode every event is consumed here and never reaches the click listener.
   */
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (event == null) return super.onTouchEvent(event)

    // Sticker gestures are handled manually only outside the editor mode
    if (!inEditorMode) {
      when (
        (event.action and event.actionMasked)
      ) {
        MotionEvent.ACTION_DOWN,
        MotionEvent.ACTION_POINTER_DOWN -> {
          // Slots are reset before the down handling so they match the pointers now present, and
          // current points are stored after it so the next move has a previous position.
          resetPointers(event)
          val handled = onActionDown(event)
          updateCurrentPoints(event)
          return handled
        }

        MotionEvent.ACTION_MOVE -> {
          updateStartPoints(event)
          val handled = onActionMove(event)
          updateCurrentPoints(event)
          return handled
        }

        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_POINTER_UP -> {
          // resolvePointerIndex skips the lifting pointer, so the slots then hold only the fingers
          // still down.
          resetPointers(event)
          return onActionUp(event)
        }

        MotionEvent.ACTION_CANCEL -> {
          resetTouchState()
          return true
        }
      }
      return true
    }
    return super.onTouchEvent(event)
  }

  private fun onActionDown(e: MotionEvent): Boolean {
    when (e.action and MotionEvent.ACTION_MASK) {
      MotionEvent.ACTION_DOWN -> {
        firstDownEvent?.recycle()
        // A copy of the down that starts the gesture.
        firstDownEvent = MotionEvent.obtain(e)
        selectedSticker = findStickerAt(e)
        lastDownEvent?.recycle()
        lastDownEvent = MotionEvent.obtain(e)
        // A long press is scheduled only when a sticker was hit.
        if (selectedSticker != null) {
          if (e.pointerCount == 1) {
            editorHandler.removeMessages(LONG_PRESS_MSG)
            editorHandler.sendMessageDelayed(
              editorHandler.obtainMessage(LONG_PRESS_MSG),
              ViewConfiguration.getLongPressTimeout()
                .toLong()
            )
          } else {
            touchPoints.add(PointF(e.getX(0), e.getY(0)))
          }
        }
      }

      // A second finger cancels the long press and loads the sticker's rotation and scale as the
      // pinch's starting point; its point is listed only if a first point already is.
      MotionEvent.ACTION_POINTER_DOWN -> {
        editorHandler.removeMessages(LONG_PRESS_MSG)
        captureStickerTransform()
        if (touchPoints.isNotEmpty() && selectedSticker != null) {
          touchPoints.add(PointF(e.getX(1), e.getY(1)))
        }
      }
    }
    return true
  }

  private fun onActionMove(e: MotionEvent): Boolean {
    if (skipMove) return true
    val sticker = selectedSticker ?: return true

    // Each two-finger move appends a new current pair and applies the change since the previous
    // pair.
    if (e.pointerCount == 2) {
      touchPoints.add(PointF(e.getX(0), e.getY(0)))
      touchPoints.add(PointF(e.getX(1), e.getY(1)))
      applyTwoFingerGesture()
    } else if (e.pointerCount == 1) {
      // A gesture counts as a drag once more than 200 ms have passed since its down; the bin then
      // appears once per gesture.
      val delay = e.eventTime - (lastDownEvent?.eventTime ?: 0L)
      val isDrag = delay > 200
      // updateStartPoints has just stored this event's position in downX and moveX still holds the
      // previous one, so this is the step since the last event: 100 to 106 px gives dx 6.
      val dx = downX[0] - moveX[0]
      val dy = downY[0] - moveY[0]
      // Any step longer than 1 px cancels a pending long press.
      if (
        editorHandler.hasMessages(LONG_PRESS_MSG) &&
        dx * dx + dy * dy > 1f
      ) {
        editorHandler.removeMessages(LONG_PRESS_MSG)
      }
      if (isDrag) {
        if (!deleteBinShown) {
          deleteBinShown = true
          getOrCreateDeleteBin().visibility = View.VISIBLE
        }
        nudgeStickerX(sticker, dy, dx)
        nudgeStickerY(sticker, dx, dy)
      }
      dragStickerX(sticker, dx, true)
      dragStickerY(sticker, dy, true)
      invalidate()
    }
    return true
  }

  private fun onActionUp(e: MotionEvent): Boolean {
    when (e.action and e.actionMasked) {
      MotionEvent.ACTION_UP -> {
        editorHandler.removeMessages(LONG_PRESS_MSG)
        skipMove = false
        if (e.pointerCount == 2) {
          touchPoints.clear()
        } else {
          val sticker = selectedSticker
          deleteBinShown = false
          val previousDown = lastDownEvent
          val previousUp = lastUpEvent
          // A second tap on a sticker within the double-tap time and slope is not treated as a
          // click.
          val isDoubleTap = sticker != null &&
              previousDown != null &&
              previousUp != null &&
              isTapGesture(previousDown, previousUp, e, sticker)
          // A single click selects the touched sticker
          if (!isDoubleTap && previousDown != null && isClickIn(previousDown, e)) {
            selectSticker(sticker)
          }
          // Cleared so the next gesture hit-tests again; this up is kept for the next double-tap
          // check.
          selectedSticker = null
          lastUpEvent?.recycle()
          lastUpEvent = MotionEvent.obtain(e)
        }
      }

      // Lifting one of two fingers stops dragging by the other finger, releases the snap and
      // empties the pair list so a new pinch starts fresh.
      MotionEvent.ACTION_POINTER_UP -> {
        skipMove = true
        snapped = false
        touchPoints.clear()
      }
    }
    return true
  }

  /**
   * Used on ACTION_CANCEL: forgets pointers, points and selection, cancels the long press and
   * hides the bin.
   */
  fun resetTouchState() {
    pointerIds.fill(-1)
    touchPoints.clear()
    selectedSticker = null
    editorHandler.removeMessages(LONG_PRESS_MSG)
    deleteBin?.visibility = View.GONE
  }

  /**
   * Snaps when the sticker's rotation truncated to an integer is 0, 90, 180 or 270, and any turn
   * over 1 degree releases it. Example: rotation 90.4 reads as 90 and snaps, a 0.8 degree turn
   * keeps the rotation unchanged, a 1.5 degree turn releases and rotates. Without a selected
   * sticker the previous state is returned.
   */
  fun updateSnapState(angleDeltaDeg: Double): Boolean {
    selectedSticker?.let { sticker ->
      if (
        sticker.rotation.toInt() == 0 ||
        sticker.rotation.toInt() == 90 ||
        sticker.rotation.toInt() == 180 ||
        sticker.rotation.toInt() == 270
      ) {
        snapped = true
      }
      // A larger turn releases the snap
      if (abs(angleDeltaDeg) > 1.0) {
        snapped = false
      }
    }
    return snapped
  }

  fun enableStickerInteraction() {
    stickerList.forEach {
      it.isSelected = true
    }
    invalidate()
  }

  fun captureStickerTransform() {
    rotation = selectedSticker?.rotation?.toDouble() ?: 0.0
    scale = selectedSticker?.scale?.toDouble() ?: 1.0
  }

  fun disableStickerInteraction() {
    stickerList.forEach {
      it.isSelected = false
    }
    invalidate()
  }

  fun distance(
    p1: PointF,
    p2: PointF
  ): Double {
    return sqrt(
      (((p1.x - p2.x) * (p1.x - p2.x)) +
          ((p1.y - p2.y) * (p1.y - p2.y)))
          .toDouble()
    )
  }

  private fun vectorLength(v: PointF): Double {
    return sqrt((v.x * v.x + v.y * v.y).toDouble())
  }

  /**
   * Returns the signed angle in degrees between the finger-to-finger segment of the previous pair
   * and of the current pair. The size comes from the acos of the normalized dot product, capped at
   * 1 against rounding; the sign comes from the dot product of the first segment with the second
   * turned by a right angle. Example: (100, 0) then (0, 100) gives about 90, positive.
   */
  fun angleBetween(
    firstStart: PointF,
    secondStart: PointF,
    firstEnd: PointF,
    secondEnd: PointF
  ): Double {
    // Vectors
    val v1 = PointF(firstEnd.x - firstStart.x, firstEnd.y - firstStart.y)
    val v2 = PointF(secondEnd.x - secondStart.x, secondEnd.y - secondStart.y)

    val len1 = vectorLength(v1)
    val len2 = vectorLength(v2)

    // cos(theta), capped at 1
    val cos = (v1.x * v2.x + v1.y * v2.y) / (len1 * len2)

    val angle = acos(if (cos > 1.0) 1.0 else cos) * 180.0 / 3.14

    v1.x = v1.x / len1.toFloat()
    v1.y /= len1.toFloat()
    v2.x = v2.x / len2.toFloat()
    v2.y /= len2.toFloat()

    // Determine direction (clockwise/counter)
    val normal = PointF(v2.y, -v2.x)
    return if (v1.x * normal.x + v1.y * normal.y <= 0f) -angle else angle
  }

  /**
   * Maps slot 0 or 1 to a pointer index, skipping the lifting pointer on up events, and returns -1
   * when too few pointers remain. Example: with two pointers and index 0 lifting, slot 0 becomes
   * index 1 and slot 1 becomes -1.
   */
  fun resolvePointerIndex(event: MotionEvent, pointerIdx: Int): Int {
    var index = pointerIdx
    val pointerCount = event.pointerCount
    val action = event.actionMasked
    val pointerIndex = event.actionIndex
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
      // Skip the current pointer
      if (index >= pointerIndex) {
        index++
      }
    }
    return if (index >= pointerCount) -1 else index
  }

  fun resetPointers(event: MotionEvent) {
    for (index in 0..1) {
      val pointerIndex = resolvePointerIndex(event, index)
      if (pointerIndex == -1) {
        pointerIds[index] = -1
      } else {
        pointerIds[index] = event.getPointerId(pointerIndex)
        downX[index] = event.getX(pointerIndex)
        downY[index] = event.getY(pointerIndex)
      }
    }
  }

  /**
   * Looks pointers up by id, so a shift in pointer indexes between events does not swap the slots.
   */
  fun updateStartPoints(event: MotionEvent) {
    for (index in 0..1) {
      val pointerId = pointerIds[index]
      val pointerIndex = event.findPointerIndex(pointerId)
      if (pointerIndex != -1) {
        downX[index] = event.getX(pointerIndex)
        downY[index] = event.getY(pointerIndex)
      }
    }
  }

  fun updateCurrentPoints(event: MotionEvent) {
    for (index in 0..1) {
      val pointerId = pointerIds[index]
      val pointerIndex = event.findPointerIndex(pointerId)
      if (pointerIndex != -1) {
        moveX[index] = event.getX(pointerIndex)
        moveY[index] = event.getY(pointerIndex)
      }
    }
  }

  /**
   * A null selection while the panel asks to hide either performs a click on the done button when
   * the input sticker is visible, or leaves editor mode and commits; every other case enters edit
   * mode.
   */
  fun selectSticker(sticker: StorySticker?) {
    if (sticker == null && editorPanel?.shouldHide == true) {
      // A tap on the background ends the text editing
      if (editSticker?.visibility == View.VISIBLE) {
        editorPanel?.cancelAnimation()
        doneButton?.performClick()
        return
      }
      inEditorMode = false
      editSticker?.hideImeKeyboard()
      editorPanel?.animateHide()
      if (editorPanel?.imeShow == true) {
        editorPanel?.visibility = View.GONE
      }
      finishEditing()
      return
    }
    enterEditMode(sticker, true)
  }

  /**
   * Does nothing while in editor mode, so callers must clear inEditorMode first, as selectSticker
   * does; after a blank commit sticker interaction stays disabled.
   */
  fun finishEditing() {
    if (inEditorMode) return
    editSticker?.let {
      it.clearFocus()
      val didCommit = commitText(
        id = it.editId,
        text = it.text.toString(),
        wm = it.styleColor ?: defaultStyleColor
      )
      if (didCommit) {
        enableStickerInteraction()
      }
      it.visibility = View.GONE
    }
  }

  /**
   * Without a lifecycle owner it returns after only setting editor mode. Only a TextLabelSticker
   * is loaded into the input sticker, with its text and colors.
   */
  fun enterEditMode(sticker: StorySticker?, animated: Boolean) {
    inEditorMode = true
    val lifecycle = findViewTreeLifecycleOwner()
      ?.lifecycle ?: return
    prepareEditor(lifecycle, animated)
    val target = sticker ?: editingSticker
    if (target is TextLabelSticker) {
      editSticker?.also {
        it.editId = target.id
        it.setText(target.text)
        it.styleColor = target
          .colorCode
          .toStyleColor()
        it.adjustSize()
      }
    }
    disableStickerInteraction()
  }

  fun prepareEditor(
    lifecycle: Lifecycle,
    animated: Boolean
  ) {
    // Reuses the single input sticker, creating it on first use.
    val editor = editSticker ?: createEditSticker(animated)
    editor.visibility = View.VISIBLE
    if (animated) {
      editor.fadeIn(lifecycle.coroutineScope, 150L)
    }
    inEditorMode = true
  }

  /**
   * Uses the same size and margins as the measuring sticker so measurements match. The edit id
   * comes from editingSticker when there is one; animated creation needs a lifecycle owner.
   */
  fun createEditSticker(
    animated: Boolean = true
  ): TextSticker {
    val sticker = TextSticker(context)
    sticker.textSize = 16f
    val editingId = editingSticker?.id ?: ""
    sticker.editId = editingId
    val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    lp.marginStart = 30.dp
    lp.marginEnd = lp.marginStart
    lp.topMargin = 150.dp
    addView(sticker, lp)
    sticker.styleColor = defaultStyleColor
    sticker.adjustSize()
    if (animated) sticker.fadeIn(
      findViewTreeLifecycleOwner()!!.lifecycleScope,
      100L
    )
    editSticker = sticker
    return sticker
  }

  override fun dispatchDraw(canvas: Canvas?) {
    // Stickers are drawn beneath the child views
    canvas?.let { c ->
      stickerList.forEach {
        // Skipped when the canvas is null, while the children are still drawn.
        gestureDetector.drawSticker(c, it)
      }
    }
    super.dispatchDraw(canvas)
  }

  fun applyRotation() {
    val view = selectedSticker ?: return
    view.rotation = rotation.toFloat()
  }

  fun applyScale() {
    selectedSticker?.let {
      it.scale = scale.toFloat()
    }
  }

  /**
   * Stickers within hitRadius of the touch are candidates; if more than one, only those containing
   * the point remain, and the last, topmost one wins. It is then moved to the end of the list so
   * it draws on top.
   */
  private fun findStickerAt(
    event: MotionEvent,
    singleSelect: Boolean = false
  ): StorySticker? {
    if (singleSelect && stickerList.size == 1) {
      return stickerList.first()
    }
    touchPoint.set(
      /* x = */ event.x,
      /* y = */ event.y
    )
    val previous = stickerList.asSequence()
      .filter {
        it.isWithinRadius(touchPoint, hitRadius)
      }
      .toList()
    val candidates = if (previous.size > 1) {
      previous.filter {
        it.containsPoint(touchPoint)
      }
    } else {
      previous
    }
    val target = candidates.lastOrNull()
    if (target != null) {
      // Raising the selected sticker above all other stickers
      if (stickerList.lastOrNull() != target) {
        stickerList.remove(target)
        stickerList.add(target)
      }
    }
    return target
  }

  /**
   * Runs before onTouchEvent for every event, in editor mode too.
   */
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    when (ev?.action) {
      MotionEvent.ACTION_MOVE -> if (ev != null) {
        deleteBin?.let {
          val top = it.y - binTouchSlop
          val bottom = it.y + it.height + binTouchSlop
          if (ev.y in top..bottom) {
            val leftBin = it.x - binTouchSlop
            val rightBin = it.x + it.width + binTouchSlop
            if (ev.x in leftBin..rightBin) {
              // The bin is tinted and enlarged only on entering it, and brought in front of other
              // children.
              if (!isDeleteBinScaled) {
                (it.background as ColorDrawable).color = context.getColorCompat(BaseR.color.sematic_warning)
                  .withAlpha(0.8f)
                it.scaleX = 1.33f
                it.scaleY = 1.33f
                it.bringToFront()
              }
              return super.dispatchTouchEvent(ev)
            }
          }
          // Leaving the bin restores its color and size.
          if (isDeleteBinScaled) {
            (it.background as ColorDrawable).color = context.getColorCompat(BaseR.color.blacktrans_50)
            it.scaleX = 1.0f
            it.scaleY = 1.0f
          }
        }
      }

      // selectedSticker is still set here because onActionUp, which clears it, runs later inside
      // super.dispatchTouchEvent; a scaled bin means the finger was released over it.
      MotionEvent.ACTION_UP -> {
        if (selectedSticker != null && isDeleteBinScaled) {
          stickerList.removeIf { it == selectedSticker }
          invalidate()
          if (editingSticker == selectedSticker) {
            editingSticker = null
          }
        }
        // After every up the bin is reset and hidden.
        deleteBin?.let {
          (it.background as ColorDrawable).color = context.getColorCompat(BaseR.color.blacktrans_50)
          it.scaleX = 1.0f
          it.scaleY = 1.0f
          it.visibility = View.GONE
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  private val deleteBinScale
    get() = deleteBin?.scaleX ?: 1.0f
  /**
   * The enlarged bin doubles as the flag that the finger is over it.
   */
  private val isDeleteBinScaled
    get() = deleteBinScale > 1f

  /**
   * True for single-pointer events where the second up comes 100 to 300 ms after the first and
   * lies within the double-tap slop; for example an offset of 5 and 5 px gives 50, compared with
   * the squared slop.
   */
  private fun isTapGesture(
    firstDown: MotionEvent,
    firstUp: MotionEvent,
    secondUp: MotionEvent,
    sticker: StorySticker
  ): Boolean {
    if (
      firstDown.pointerCount > 1 ||
      firstUp.pointerCount > 1 ||
      secondUp.pointerCount > 1
    ) return false
    val duration: Long = secondUp.eventTime - firstUp.eventTime
    if (
      duration > 300 ||
      duration < 100
    ) return false
    val deltaX = secondUp.x.toInt() - firstUp.x.toInt()
    val deltaY = secondUp.y.toInt() - firstUp.y.toInt()

    // It would be a tap if displacement is less than double touch slop
    return deltaX * deltaX + deltaY * deltaY < doubleTapSlopSq
  }

  companion object {
    /**
     * The only message EditorHandler accepts.
     */
    const val LONG_PRESS_MSG = 101
  }
}
