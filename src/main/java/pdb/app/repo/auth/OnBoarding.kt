/*
 * Server onboarding data paired with process-wide flags and per-user KVStore entries.
 * storeCommunity writes two keys suffixed with the user id, and isCommunityStored and
 * shouldShowCreatePostGuide read them back. Both reads return false when nothing was stored for
 * that id.
 */
package pdb.app.repo.auth

import androidx.annotation.Keep
import unnamed.KVStore

/**
 * Community onboarding as the server sends it; the companion keeps the app-wide onboarding flags
 * (screen active, in progress, onboarding one shown) and the per-user stored community guide.
 */
@Keep
data class OnBoarding(
    val createPostGuide: Boolean = false,
) {
    /**
     * The first key is always set to true and the second copies createPostGuide. For example, a
     * call for user u1 with createPostGuide true makes both checks true for u1, while other users
     * still read false.
     */
    fun storeCommunity(userId: String) {
        KVStore.get().encode("onboarding_community_$userId", true)
        KVStore.get().encode("onboarding_create_post_guide_$userId", createPostGuide)
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by reads on others; each setter is a single
         * plain write.
         */
        @Volatile
        private var active = false

        @Volatile
        private var inProgress = false

        @Volatile
        private var onBoarding12Showing = false

        @JvmStatic
        fun setActive(value: Boolean) {
            active = value
        }

        @JvmStatic
        fun isActive(): Boolean = active

        @JvmStatic
        fun setInProgress(value: Boolean) {
            inProgress = value
        }

        @JvmStatic
        fun isInProgress(): Boolean = inProgress

        @JvmStatic
        fun setOnBoarding12Showing(value: Boolean) {
            onBoarding12Showing = value
        }

        @JvmStatic
        fun getOnBoarding12(): Boolean = onBoarding12Showing

        fun isCommunityStored(userId: String): Boolean =
            KVStore.get().decodeBool("onboarding_community_$userId", false)

        fun shouldShowCreatePostGuide(userId: String): Boolean =
            KVStore.get().decodeBool("onboarding_create_post_guide_$userId", false)
    }
}

@Keep
data class OnBoardingData(
    val onBoarding: OnBoarding,
)
