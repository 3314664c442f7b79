// Stand-in for the Play Billing client (com.android.billingclient:billing 7.1.1), see
// BillingClient.kt: the request and result types the app builds and reads.
package com.android.billingclient.api

class BillingResult private constructor(val responseCode: Int, val debugMessage: String) {
    override fun toString(): String = "Response Code: $responseCode, Debug Message: $debugMessage"

    class Builder internal constructor() {
        private var responseCode = BillingClient.BillingResponseCode.OK
        private var debugMessage = ""

        fun setResponseCode(responseCode: Int): Builder = apply { this.responseCode = responseCode }
        fun setDebugMessage(debugMessage: String): Builder = apply { this.debugMessage = debugMessage }
        fun build(): BillingResult = BillingResult(responseCode, debugMessage)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()

        internal fun ok() = BillingResult(BillingClient.BillingResponseCode.OK, "")
        internal fun of(code: Int, message: String) = BillingResult(code, message)
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken: String? = null
        fun setPurchaseToken(purchaseToken: String): Builder = apply { this.purchaseToken = purchaseToken }
        fun build(): AcknowledgePurchaseParams =
            AcknowledgePurchaseParams(requireNotNull(purchaseToken) { "Purchase token must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val obfuscatedAccountId: String?,
    val isOfferPersonalized: Boolean,
) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails): Builder = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String): Builder = apply { this.offerToken = offerToken }
            /**
             * Requires an offer token for every product, unlike the library, whose builder asks
             * for one only when the product has subscription offers.
             */
            fun build(): ProductDetailsParams {
                val details = requireNotNull(productDetails) { "ProductDetails is required for constructing ProductDetailsParams." }
                // A subscription needs the token of one of its offers.
                val token = requireNotNull(offerToken) { "offerToken is required for constructing ProductDetailsParams for subscriptions." }
                return ProductDetailsParams(details, token)
            }
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        private var accountId: String? = null
        private var personalized = false
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }
        fun setObfuscatedAccountId(obfuscatedAccountId: String): Builder = apply { accountId = obfuscatedAccountId }
        fun setIsOfferPersonalized(isOfferPersonalized: Boolean): Builder = apply { personalized = isOfferPersonalized }
        fun build(): BillingFlowParams {
            require(list.isNotEmpty()) { "Details of the products must be provided." }
            return BillingFlowParams(list, accountId, personalized)
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class InAppMessageParams private constructor(val categoriesToShow: Set<Int>) {
    object InAppMessageCategoryId {
        const val UNKNOWN_IN_APP_MESSAGE_CATEGORY_ID = 0
        const val TRANSACTIONAL = 2
    }

    class Builder internal constructor() {
        private val categories = HashSet<Int>()
        fun addInAppMessageCategoryToShow(inAppMessageCategoryId: Int): Builder = apply { categories.add(inAppMessageCategoryId) }
        fun build(): InAppMessageParams = InAppMessageParams(categories.toSet())
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class InAppMessageResult(val responseCode: Int, val purchaseToken: String?) {
    object InAppMessageResponseCode {
        const val NO_ACTION_NEEDED = 0
        const val SUBSCRIPTION_STATUS_UPDATED = 1
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId: String? = null
            private var productType: String? = null
            fun setProductId(productId: String): Builder = apply { this.productId = productId }
            fun setProductType(productType: String): Builder = apply { this.productType = productType }
            fun build(): Product = Product(
                requireNotNull(productId) { "Product id must be provided." },
                requireNotNull(productType) { "Product type must be provided." },
            )
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        /**
         * Takes any list, unlike the library, whose setter rejects a list that mixes product
         * types; here only build() checks it, and only that it is not empty.
         */
        fun setProductList(productList: List<Product>): Builder = apply { list = productList }
        fun build(): QueryProductDetailsParams {
            require(list.isNotEmpty()) { "Product list cannot be empty." }
            return QueryProductDetailsParams(list)
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType: String? = null
        fun setProductType(productType: String): Builder = apply { this.productType = productType }
        fun build(): QueryPurchasesParams = QueryPurchasesParams(requireNotNull(productType) { "Product type must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchaseHistoryParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType: String? = null
        fun setProductType(productType: String): Builder = apply { this.productType = productType }
        fun build(): QueryPurchaseHistoryParams = QueryPurchaseHistoryParams(requireNotNull(productType) { "Product type must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
