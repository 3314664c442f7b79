/*
 * Wraps IMAPI calls in cold flows that fetch the IM connect condition and fetch or create a chat
 * with a user. The chat flows can emit a cached answer first, then emit the network answer and
 * store it under a per-user key. A failed response is either passed to handleError without
 * emitting, or thrown as ApiException for the caller's catch. Banner and connect-enabled flows are
 * built on top of these.
 */
package pdb.app.im.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import pdb.app.inbox.ConnectEnabledFlow
import pdb.app.inbox.ConnectRetryCondition
import unnamed.BannerData
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.network.bean.Error
import unnamed.AdLogger
import unnamed.ApiException
import unnamed.LanguageConstants
import unnamed.handleError
import unnamed.hasError

fun IMAPI.connectInfo(): Flow<IMConnectData>
{
	return flow {
		// Ignores the receiver and creates a new IMAPI from LanguageConstants.retrofit(), running
		// the request on Dispatchers.IO.
		val connectInfoResponse = withContext(Dispatchers.IO) {
			LanguageConstants.retrofit().create(IMAPI::class.java).fetchConnectInfo()
		}
		if (hasError(connectInfoResponse.error, silent = false)) {
			handleError(connectInfoResponse.error)
		} else {
			AdLogger.info("PDB_IM", "PreConnect IM ${connectInfoResponse.data.shouldPreConnect} -> ${connectInfoResponse.data.enableConnect()}")
			emit(connectInfoResponse.data)
		}
	}
}

fun IMAPI.targetChatInfo(userId: String, ignoreCache: Boolean): Flow<ChatInfoData>
{
	return flow {
		val key = "targetChatInfo${userId}"

		// Unless ignoreCache is set, a collector can get two values: the cached one, then the
		// network one.
		if (!ignoreCache) {
			val cachedData = Cache.loadFromCache<ChatInfoData>(Cache.Type.RESPONSE, key, withLRU = true)
			if (cachedData != null) {
				emit(cachedData)
			}
		}

		val targetChatInfoResponse = getChatInfo(userId)
		if (hasError(targetChatInfoResponse.error, silent = false)) {
			handleError(targetChatInfoResponse.error)
		} else {
			emit(targetChatInfoResponse.data)
			// The write happens after emit, so if the collector throws during emit, the cache is
			// not updated.
			Cache.storeToCache(targetChatInfoResponse.data, Cache.Type.RESPONSE, key, true)
		}
	}
}

/**
 * Throws a [BusinessException] with error code E403114 when the response
 * carries a "myAgeNotRecordWarning" banner.
 */
fun IMAPI.tryCreateChat(userId: String, chatSource: String? = null, ignoreCache: Boolean = false): Flow<ChatInfoData>
{
	return flow {
		// Uses a different key prefix from targetChatInfo, so created-chat answers and fetched
		// chat info are cached separately.
		val key = "createChat${userId}"

		if (!ignoreCache) {
			val cachedData = Cache.loadFromCache<ChatInfoData>(Cache.Type.RESPONSE, key, withLRU = true)
			if (cachedData != null) {
				emit(cachedData)
			}
		}

		val createChatResponse = createChat(IMAPI.StartChatBody(userId, chatSource))
		if (hasError(createChatResponse.error, silent = false)) {
			// Thrown so that the caller's catch can act on the code (E403114, E403113).
			throw ApiException(createChatResponse.error)
		} else {
			val createChatData = createChatResponse.data
			// A null banner list counts as no warning. A successful response with the warning
			// becomes an E403114 error and is neither emitted nor cached.
			if (createChatData.banners?.any { it["type"] == "myAgeNotRecordWarning" } == true) {
				throw ApiException(Error("E403114", message = "myAgeNotRecordWarning"))
			}

			emit(createChatResponse.data)
			Cache.storeToCache(createChatResponse.data, Cache.Type.RESPONSE, key, true)
		}
	}
}

/**
 * The chat banners of the chat with [userId] (cached answer first unless [ignoreCache]).
 */
fun IMAPI.bannerFlow(userId: String, ignoreCache: Boolean): Flow<BannerData?> =
	targetChatInfo(userId, ignoreCache).map { BannerData(it.banners.orEmpty()) }

/**
 * The connect condition of the IM, retried on failure (ConnectRetryCondition), passing only the
 * answers that allow connecting.
 */
fun connectDataFlow(api: IMAPI): Flow<IMConnectData> =
	ConnectEnabledFlow(api.connectInfo().retryWhen(ConnectRetryCondition))
