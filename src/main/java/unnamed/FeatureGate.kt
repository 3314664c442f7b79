package unnamed

/**
 * Feature limits of the signed-in account: whether it is aged (joined over 48 hours ago) and
 * whether it is limited (neither pro nor exempt). UserContext sets both from the user's info.
 */
class FeatureGate private constructor() {

    var isAccountAged = false
        private set

    fun setAccountAged(aged: Boolean) {
        isAccountAged = aged
    }

    companion object {
        private val gate = FeatureGate()

        /** Users whose limits are lifted without a subscription. */
        val exemptUserIds: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()

        @Volatile
        var isLimited = true
            private set

        @JvmStatic
        fun current(): FeatureGate? = gate

        @JvmStatic
        fun setLimited(limited: Boolean) {
            isLimited = limited
        }
    }
}

fun isExemptUser(userId: String): Boolean = userId in FeatureGate.exemptUserIds
