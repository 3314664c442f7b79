/*
 * Shows planets in an endlessly swiping pager, four per page. bindPlanets splits the list into
 * PlanetPager groups and hands them to PlanetsAdapter, which reports a huge item count and wraps
 * positions by modulo. Each page is a PagerView holding PlanetView children. The page transformer
 * slides pages right of centre leftwards and feeds their position into blurProgress, which
 * PagerView forwards to its first PlanetView.
 */
package pdb.app.personality

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.personality.api.Planet
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import unnamed.addItemViews
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.childAt
import unnamed.getColor
import unnamed.updateText

class PlanetListView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : FrameLayout(context, set, defStyle) {
    private val planetsPager: ViewPager2
    private val titleView: PBDTextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_planet_list, this, true)
        setBackgroundResource(R.drawable.bg_star)
        backgroundTintList =
            ColorStateList.valueOf(getColor(context, pdb.app.base.R.color.gray_02))
        planetsPager = findViewById(R.id.planetsPager)
        titleView = findViewById(R.id.tvTitle)

        planetsPager.adapter = PlanetsAdapter()
        planetsPager.setOffscreenPageLimit(1)

        // space mixes pixels and dp. On a 1080 px wide screen at 3x density, 1080 * 0.192 * 0.2 =
        // 41.47 truncates to 41, and adding 84 gives 125 px. 0.192 is the same screen-width share
        // PlanetView uses for its image width.
        val padding = 28.dpToPxFloat(context)
        val space =
            (context.resources.displayMetrics.widthPixels * 0.192f * 0.2)
                .toInt() + padding

        planetsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
        planetsPager.setPageTransformer { page: View, position: Float ->
            applyPageTransform(space, page, position)
        }
    }

    companion object {

        /**
         * Pages right of centre (position > 0) slide left by space * position and blur in proportion. The
         * current page and pages to the left are neither shifted nor blurred. The cast holds
         * because the adapter only creates PagerView.
         */
        private fun applyPageTransform(space: Float, page: View, position: Float) {
            var offset = 0f
            if (position > 0) {
                (page as PagerView).blurProgress = position
                // With space 125, a page at position 0.5 moves 62.5 px left at half blur, and at
                // position 1 it moves 125 px at full blur.
                offset = -(space * position)
            } else {
                (page as PagerView).blurProgress = 0f
            }
            page.translationX = offset
        }
    }


    fun bindPlanets(planets: List<Planet>) {
        visibility = if (planets.isNotEmpty()) View.VISIBLE else View.GONE

        // For example, 10 planets give three pagers holding 4, 4 and 2.
        val planetPagers = planets.asSequence()
            .chunked(4).map { planetList ->
                PlanetPager(planetList)
            }.toList()
        (planetsPager.adapter as PlanetsAdapter).setItems(planetPagers)

        // Returning here avoids a modulo by zero below. With 4 pagers, 1073741823 % 4 = 3, so the
        // pager starts at 1073741820, which getItem maps to index 0, the first group.
        if (planetPagers.isEmpty()) return
        // Start near the middle of the virtually endless pager, aligned to the first page
        val currentItem = 1073741823 % planetPagers.size
        planetsPager.setCurrentItem(1073741823 - currentItem, false)
    }


    fun setTitle(text: CharSequence?) {
        titleView.updateText(text)
    }

    data class PlanetPager(val planets: List<Planet>)

    class PagerView @JvmOverloads constructor(
        context: Context, set: AttributeSet? = null, defStyle: Int = -1
    ) : LinearLayout(context, set, defStyle) {

        /**
         * Only the first child receives the blur progress. Any other children of the page are left
         * unchanged.
         */
        var blurProgress: Float = 0f
            set(value) {
                field = value
                val planetView = childAt(0)
                if (planetView is PlanetView) {
                    planetView.blurProgress = value
                }
            }

        /**
         * One request builder per page, tied to this view through Glide.with and shared by every
         * PlanetView it binds.
         */
        private val drawableRequest: RequestBuilder<Drawable> =
            Glide.with(this).asDrawable()

        init {
            clipToPadding = false
            val horizontalPadding = 20.dpToPx(context)
            setPadding(
                horizontalPadding,
                paddingTop,
                horizontalPadding,
                paddingBottom
            )
        }

        fun setPlanets(planets: List<Planet>) {
            // At most four planets are passed on, matching the chunk size in bindPlanets. The
            // factory lambda creates new PlanetViews and adds them to this layout.
            addItemViews(
                planets.take(4),
                { viewGroup -> PlanetView(context).also { viewGroup.addView(it) } },
                { view, planet ->
                    (view as PlanetView).bindPlanet(planet, drawableRequest)
                }
            )
        }
    }

    class PlanetsAdapter : BaseAdapter<PlanetPager>() {

        /**
         * A non-empty list reports Int.MAX_VALUE items so swiping never reaches an end. An empty
         * list reports zero, which leaves the pager blank.
         */
        override fun getItemCount(): Int {
            if (itemsSnapshot.isEmpty()) {
                return 0
            }
            return Int.MAX_VALUE
        }

        /**
         * Maps the virtual position back into the real list. For example, position 1073741821 with
         * 4 groups gives index 1.
         */
        override fun getItem(position: Int): PlanetPager {
            val actualSize = itemsSnapshot.size
            val offset = position % actualSize
            return super.getItem(offset)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<PlanetPager> {
            return ViewHolder(PagerView(availableContext), this)
        }

        class ViewHolder(
            val pagerView: PagerView, private val adapter: PlanetsAdapter
        ) : BaseViewHolder<PlanetPager>(
            pagerView,
            adapter
        ) {
            init {
                // ViewPager2 requires its pages to fill the pager, hence MATCH_PARENT in both
                // directions.
                pagerView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            override fun bind(
                data: PlanetPager,
                position: Int,
                payloads: MutableList<Any>
            ) {
                pagerView.setPlanets(data.planets)
            }
        }
    }
}
