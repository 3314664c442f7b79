/*
 * Shows a captioned, horizontally scrolling row of colour swatches and reports the colour the user
 * picks. The panel builds a caption and a RecyclerView in code. ColorsAdapter gives each
 * StickerColor its own ColorItemView through ColorViewHolder. A tap goes through the adapter's
 * selectSingle, and each bound view shows its green ring only while isSelected holds for its
 * position. The caller fills the adapter and sets onColorClicked, and nothing is reported while
 * that callback is null.
 */
package pdb.app.user.irl.editor.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.R.color
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.wording.R.string
import unnamed.CornerShadowDrawable
import unnamed.OnItemClickListener
import unnamed.StickerColor
import unnamed.dp2px
import unnamed.dp2pxF
import unnamed.getColorCompat
import unnamed.getScreenWidth

class StylePickerPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onColorClicked: ((StickerColor) -> Unit)? = null
    private val colorsAdapter = ColorsAdapter()
    private val recyclerView: RecyclerView

    init {
        orientation = VERTICAL
        // Only the bottom padding is forced to 24dp, and padding on the other sides from XML
        // attributes is kept.
        setPadding(paddingLeft, paddingTop, paddingRight, 24.dp2px)

        PBDTextView(context).apply {
            textSize = 12f
            setTextColor(context.getColorCompat(color.gray_01))
            setText(string.common_colors)
        }.let {
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.marginStart = 24.dp2px
            // The caption's top margin copies its start margin, so it sits 24dp in from both the
            // start and the top edge.
            params.marginStart.let { margin -> params.topMargin = margin }
            addView(it, params)
        }

        recyclerView = RecyclerView(context).apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Start and top padding become 24dp, while right and bottom keep the RecyclerView's
            // own values because apply makes it the receiver of paddingRight and paddingBottom.
            setPadding(
                24.dp2px,
                24.dp2px,
                paddingRight,
                paddingBottom,
            )
            // With clipping off, swatches scroll through the 24dp start padding instead of being
            // cut off at its edge.
            clipToPadding = false
        }
        addView(recyclerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 8.dp2px
        })

        recyclerView.adapter = colorsAdapter
        colorsAdapter.setItemViewProvider(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
                // The callback fires only when selectSingle returns true, so a tap for which it
                // returns false never reaches onColorClicked.
                if (colorsAdapter.selectSingle(position)) {
                    onColorClicked?.invoke(colorsAdapter.getItem(position))
                }
            }
        })
    }

    class ColorsAdapter : BaseAdapter<StickerColor>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<StickerColor> {
            return ColorViewHolder(ColorItemView(getAvailableContext()), this)
        }

        override fun getItemKey(position: Int): String {
            // The key comes from the fill colour alone, so two entries with the same fill colour
            // share a key.
            return getItem(position).fillColor().toString()
        }

        class ColorViewHolder(
            private val colorItemView: ColorItemView,
            private val colorsAdapter: ColorsAdapter,
        ) : BaseViewHolder<StickerColor>(colorItemView, colorsAdapter) {

            init {
                colorItemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = 8.dp2px
                }
                bindClickListener(colorItemView)
            }

            override fun bindWithPayloads(data: StickerColor, position: Int, payloads: MutableList<Any>?) {
                colorItemView.setColors(data.fillColor(), data.borderColor())
                // The ring follows the adapter's selection state, which is read again on every
                // bind so a recycled view does not keep a stale ring.
                colorItemView.borderVisible = colorsAdapter.isSelected(position)
            }

        }

        class ColorItemView @JvmOverloads constructor(
            context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
        ) : FrameLayout(context, attrs, defStyleAttr) {
            private val borderView: View
            private val colorView: View
            var borderVisible = false
                set(value) {
                    field = value
                    // INVISIBLE rather than GONE keeps the 52-unit frame size, so hiding the ring
                    // neither shrinks the item nor shifts its neighbours.
                    borderView.visibility = if (value) VISIBLE else INVISIBLE
                }

            init {
                borderView = View(context)
                colorView = View(context)

                // Sizes scale with the screen width relative to a 375-wide design.
                addView(
                    borderView, LayoutParams(
                        getScreenWidth() * 52 / 375,
                        getScreenWidth() * 52 / 375
                    )
                )

                // On a 1080 px wide screen the integer maths gives 1080*40/375 = 115 px for the
                // swatch and 149 px for the ring frame, and Gravity.CENTER leaves an even gap for
                // the ring around the swatch.
                addView(
                    colorView, LayoutParams(
                        getScreenWidth() * 40 / 375,
                        getScreenWidth() * 40 / 375
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                )

                // Dividing by 375f keeps the fraction, so 1080*16/375f gives 46.08.
                colorView.background = CornerShadowDrawable(
                    0, getScreenWidth() * 16 / 375f
                )

                borderView.background = CornerShadowDrawable(
                    0, getScreenWidth() * 20 / 375f
                ).apply {
                    setBorder(
                        context.getColorCompat(color.pbdgreen_04), 2.dp2pxF
                    )
                }
            }

            /**
             * This relies on the background set in init still being a CornerShadowDrawable, and
             * the swatch's own 2dp border takes its colour from the StickerColor.
             */
            fun setColors(fillColor: Int, borderColor: Int) {
                (colorView.background as CornerShadowDrawable).apply {
                    setPaintColor(fillColor)
                    setBorder(borderColor, 2.dp2pxF)
                }
            }

        }
    }


}
