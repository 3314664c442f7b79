/*
 * Draws each emitted subcategory detail into the list-detail fragment's views: load state, covers,
 * name, description, wiki, save button tint and the hot-post flipper. Only the state layout
 * updates when an emission carries no data. The caller passes one BooleanRef across emissions, so
 * the rating counter and view log run once, on the first emission with data.
 */
package pdb.app.profilebase.listdetail

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.doOnPreDraw

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

import pdb.app.base.R as PBDR
import pdb.app.common.rate.InAppRateSheet
import pdb.app.common.track.Track
import pdb.app.profilebase.listdetail.ProfileListDetailFragment.FlipperAdapter
import pdb.app.profilebase.listdetail.ProfileListDetailFragment.PostItem
import pdb.app.wording.R as WR

import unnamed.Resource
import unnamed.SubcategoryDetail
import unnamed.bindText
import unnamed.enableBarBehavior
import unnamed.format
import unnamed.getColorStatic

class ProfileDetailCollector(
    private val fragment: ProfileListDetailFragment,
    private val flipper: FlipperAdapter,
    private val firstLoad: Ref.BooleanRef,
) : FlowCollector<Resource<SubcategoryDetail>> {
    override suspend fun emit(value: Resource<SubcategoryDetail>) = with(fragment) {
        // Set before the null check, so loading and error states still reach the state layout when
        // there is no data.
        dataBinding.stateLayout.setCurrentState(value.state)
        val detail = value.data ?: return@with
        // The filter row shows only when the property ID equals "2"; any other value hides it.
        dataBinding.layoutFilter.visibility = if (detail.propertyID() == "2") View.VISIBLE else View.GONE
        repo.load(detail.coverUrl()).into(dataBinding.ivMainCover)
        dataBinding.tvName.text = detail.name()
        dataBinding.tvDesc.bindText(detail.altname())
        dataBinding.tvWiki.bindText(detail.wiki())
        bindDetail(detail)
        repo.load(detail.coverUrl()).into(dataBinding.appTopBar.findViewById<ImageView>(PBDR.id.ivPeekCover))
        dataBinding.appTopBar.findViewById<TextView>(PBDR.id.tvPeekName).apply {
            text = detail.name()
            setTextColor(getColorStatic(PBDR.color.gray_01))
        }
        saveButton?.let {
            if (detail.beenSavedByMe()) {
                it.imageTintList = ColorStateList.valueOf(getColorStatic(PBDR.color.orange_04))
                it.setImageResource(PBDR.drawable.ic_saved)
            } else {
                it.imageTintList = ColorStateList.valueOf(getColorStatic(PBDR.color.gray_01))
                it.setImageResource(PBDR.drawable.ic_save)
            }
        }
        if (detail.showHotPost()) {
            dataBinding.layoutPostCount.visibility = View.VISIBLE
            dataBinding.hotPostFlipper.visibility = View.VISIBLE
            dataBinding.hotPostArrow.visibility = View.VISIBLE
            dataBinding.postClickArea.visibility = View.VISIBLE
            val postColor = getColorStatic(PBDR.color.pbdgreen_04)
            // Null post contents become a single placeholder item, but an empty list stays empty,
            // so the flipper gets no items.
            val posts = detail.postContents()?.map {
                PostItem(it, postColor)
            } ?: listOf(
                PostItem(
                    getString(WR.string.subcategory_no_post_placeholder),
                    getColorStatic(PBDR.color.pbdgreen_04)
                )
            )
            flipper.setItems(posts)
            // A member count of zero or below is passed on as null and is not formatted.
            dataBinding.tvPostCount.bindText(detail.board()?.memberCount()?.takeIf { it > 0L }?.format())
        } else {
            dataBinding.layoutPostCount.visibility = View.GONE
            dataBinding.hotPostFlipper.visibility = View.GONE
            dataBinding.hotPostArrow.visibility = View.GONE
            dataBinding.postClickArea.visibility = View.GONE
        }
        dataBinding.contentScroller.requestLayout()

        // The relayout waits for the next pre-draw pass and is skipped if the fragment is detached
        // by then.
        dataBinding.barContent.doOnPreDraw {
            if (isAdded) {
                it.requestLayout()
            }
        }
        dataBinding.barContent.enableBarBehavior(lifecycle)

        // flipIndex lives on the fragment class, so it counts across instances; for example, the
        // third first load makes it 3 and shows the sheet.
        if (firstLoad.element) {
            // Offer the rating sheet on every third profile list opened
            ProfileListDetailFragment.flipIndex++
            if (ProfileListDetailFragment.flipIndex > 0 && ProfileListDetailFragment.flipIndex % 3 == 0) {
                InAppRateSheet.show(parentFragmentManager, "ThreeProfileList")
            }
            Track.logSubcategoryView(detail.id(), detail.name())
            firstLoad.element = false
        }
    }
}
