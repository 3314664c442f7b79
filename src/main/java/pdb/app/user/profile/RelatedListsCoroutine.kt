/*
 * Collects related-profile resources into three fragment adapters: subcategoryAdapter gets works,
 * profileAdapter gets acting, and quickAdapter gets relatedProfiles. It then writes the works and
 * acting headers as a label, a space and the adapter's item count in a colored span. Each of the
 * three sections is visible only when its list is non-empty. A resource without data changes
 * nothing, so the lists, headers and visibilities shown before stay in place.
 */
package pdb.app.user.profile

import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.profile.RelatedProfileData
import unnamed.Resource
import unnamed.getColorCompat
import pdb.app.wording.R as WordingR

private class RelatedListsCoroutine(
    private val lifecycle: Lifecycle,
    private val fragment: ProfileDetailFragment
) : FlowCollector<Resource<RelatedProfileData>> {
    override suspend fun emit(value: Resource<RelatedProfileData>) {
        // Emissions that arrive once the lifecycle is DESTROYED are dropped, so a late value never
        // reaches the fragment's binding or adapters.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val data = value.data
        if (data != null) {
            // A null list is replaced with an empty one, so the adapter is cleared rather than
            // keeping its old items.
            fragment.subcategoryAdapter.setItems(
                data.works ?: listOf()
            )
            fragment.profileAdapter.setItems(data.acting ?: listOf())
            fragment.quickAdapter.setItems(
                data.relatedProfiles ?: listOf()
            )
            // The count comes from subcategoryAdapter.itemCount, read after setItems, and not from
            // data.works.
            fragment.binding.tvWorksCount.text =
                PBDTextView.SpanBuilder {}.apply {
                    append(fragment.getString(WordingR.string.profile_related_works))
                    append(" ")
                    // Only the digits take the solid_white_100_a90 color. With
                    // SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start would take the
                    // color and text inserted at its end would not.
                    val color = ForegroundColorSpan(
                        fragment.getColorCompat(
                            R.color.solid_white_100_a90
                        )
                    )
                    append(
                        fragment.subcategoryAdapter.itemCount.toString(),
                        color,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }.let {
                    // Copying into a SpannedString gives the TextView an immutable snapshot of the
                    // builder's text and spans.
                    SpannedString(
                        it
                    )
                }
            // The acting header is built the same way, with its count taken from
            // profileAdapter.itemCount.
            fragment.binding.tvActiingCount.text =
                PBDTextView.SpanBuilder {}.apply {
                    append(fragment.getString(WordingR.string.profile_related_acting))
                    append(" ")
                    val color = ForegroundColorSpan(
                        fragment.getColorCompat(
                            R.color.solid_white_100_a90
                        )
                    )
                    append(
                        fragment.profileAdapter.itemCount.toString(),
                        color,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                    .let {
                        SpannedString(
                            it
                        )
                    }
            // Visibility checks the raw lists, so a null or empty list hides its section; for
            // example, empty works with 2 acting items hides only relatedWorksLayout.
            fragment.binding.relatedWorksLayout.visibility =
                if (data.works?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            fragment.binding.relatedActingLayout.visibility =
                if (data.acting?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // relatedInterestedLayout follows relatedProfiles, which also feeds quickAdapter; no
            // count header is written for this section.
            fragment.binding.relatedInterestedLayout.visibility =
                if (data.relatedProfiles?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
