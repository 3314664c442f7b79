package pdb.app.profilebase.listdetail

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.base.router.Router
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.error
import pdb.app.base.ui.loading
import pdb.app.base.ui.success
import pdb.app.common.UserViewModel
import pdb.app.repo.board.Board
import pdb.app.repo.collections.SubCatID
import pdb.app.repo.profile.ProfileCast
import pdb.app.repo.profile.ProfileCastsData
import pdb.app.repo.profile.ProfileCrewData
import pdb.app.repo.profile.ProfileItem
import pdb.app.repo.profile.ProfileListData
import pdb.app.repo.profile.SubCategoryData
import unnamed.AdInserter
import unnamed.AdType
import unnamed.AdTimingUtils
import unnamed.ApiClient
import unnamed.CollectionApi
import unnamed.LifecycleAdSource
import unnamed.NativeAdSource
import unnamed.hasError
import unnamed.AppEvents
import unnamed.BoardRepo
import unnamed.ListItem
import unnamed.LoadState
import unnamed.LogTag
import unnamed.ProfileRepo
import unnamed.ResultState
import unnamed.SubcategoryDetail
import unnamed.SubcategorySavedEvent
import unnamed.defaultAdConfig
import unnamed.TargetType
import unnamed.idleState
import unnamed.loadingState
import unnamed.randomKey
import unnamed.setError
import unnamed.setLoading
import unnamed.showError
import unnamed.successState

/**
 * ViewModel that powers the profile list detail page.
 */
class ProfileListDetailViewModel : UserViewModel() {
	private val detailRepo = ProfileRepo()

	/**
	 * Board repository, used to create a board for a sub category.
	 */
	private val boardApi by lazy { BoardRepo() }
	private val collectionApi by lazy { ApiClient.retrofit().create(CollectionApi::class.java) }

	private val _detailState: MutableStateFlow<ResultState<SubcategoryDetail>> =
		MutableStateFlow(ResultState.idleState())
	val detailState: StateFlow<ResultState<SubcategoryDetail>> = _detailState

	private val _boardState: MutableStateFlow<ResultState<Board>> = MutableStateFlow(ResultState.idleState())
	val boardState: StateFlow<ResultState<Board>> = _boardState

	private val _saveState = MutableStateFlow(LoadState.NONE)
	val saveState: StateFlow<LoadState> = _saveState

	/**
	 * Crews of the loaded sub category.
	 */
	private val _crewsState: MutableStateFlow<ResultState<List<ListItem>>> =
		MutableStateFlow(ResultState())
	val crewsState: StateFlow<ResultState<List<ListItem>>> = _crewsState

	/**
	 * Inserts ads into loaded profile lists.
	 */
	private val pager = AdInserter(15, 6, defaultAdConfig())


	/**
	 * Sets up the small native ads inserted by [pager].
	 */
	fun loadNativeAds(context: Context, lifecycle: Lifecycle) {
		pager.adSource = LifecycleAdSource(lifecycle, AdTimingUtils.createAdFlow(AdType.ADMOB_NATIVE_SMALL) {
			NativeAdSource(context)
		})
	}

	/**
	 * Whether all profiles been loaded from server.
	 */
	private var profileNoMore = false

	/**
	 * Whether all casts been loaded from server.
	 */
	private var castNoMore = false

	/**
	 * Current loaded casts count.
	 */
	private var castCount = 0
	/**
	 * Current loaded profiles count.
	 */
	private var profileCount = 0

	/**
	 * Cursors of the next pages, null for the first page.
	 */
	private var profileCursor: String? = null
	private var castCursor: String? = null

	private var profileFilter: String? = null
	private var castFilter: String? = null


	/**
	 * Reset cursor for sort change.
	 */
	fun resetSubCategoryQuery(sort: String, filter: String?) {
		// Clears the profile cursor, count and end flag, so the next profile collection starts at
		// the first page under this sort and filter.
		profileSort = sort
		profileFilter = filter
		profileCursor = null

		profileNoMore = false
		profileCount = 0
	}


	// ========== SubCategory cached data ===========

	var subCategoryId: String? = null
		internal set

	var shareLink: String? = null
		internal set

	internal var subCategory: SubCategoryData? = null

	/** The detail state as the load and save steps write it. */
	internal val mutableDetailState: MutableStateFlow<ResultState<SubcategoryDetail>> get() = _detailState

	/** The save state the rollback step resets. */
	internal val mutableBoardState: MutableStateFlow<LoadState> get() = _saveState

	internal val repository: ProfileRepo get() = detailRepo

	// ==================

	/**
	 * Profile list sort mode, used as cache key.
	 */
	private var profileSort = randomKey(4)

	/**
	 * Cast list sort mode, used as cache key.
	 */
	private var castSort = randomKey(4)


	init {
		// Register SubcategorySavedEvent listener.
		launch {
			// Subscribed in the view model's own scope.
			AppEvents.subscribe(handler = SubcategorySavedHandler(this@ProfileListDetailViewModel))
		}
	}


	/**
	 * Load the sub category with given [id] together with its crews.
	 */
	fun loadSubCategory(id: String) {
		launch {
			// Set inside the coroutine, so it is still unset right after this call returns.
			subCategoryId = id
			try {
				val result = detailRepo.fetchSubCategory(id)
				// On a network error the previous detail state and subCategory are kept unchanged.
				if (!result.error.hasError(false)) {
					subCategory = result.data
					_detailState.value = ResultState.successState(result.data)
				}
			} catch (e: Throwable) {
				LogTag.e(TAG, e)
			}
		}
		// Crews load in their own coroutine, at the same time as the detail and independent of its
		// result.
		refreshCrews(id)
	}

	/**
	 * Load crews of sub category with given [id] in the view model scope.
	 */
	fun refreshCrews(id: String?) {
		launch {
			loadCrews(id)
		}
	}

	/**
	 * Load crews of sub category with given [id], first from cache and then from network.
	 */
	suspend fun loadCrews(id: String?) {
		val cacheKey = "ProfileCrewsBySubCatId_$id"
		try {
			with(_crewsState) {
				setLoading()
				// Load cache
				Cache.loadFromCache<ProfileCrewData>(Cache.Type.RESPONSE, cacheKey, true)?.let {
					val nodes = it.results.flatMap(CrewWithProfilesMapper)
					// Only ProfileItem nodes count as content; crews with no profiles (headers
					// alone) are reported as EMPTY.
					val state = if (nodes.any { node -> node is ProfileItem }) LoadState.SUCCESS else LoadState.EMPTY
					value = ResultState(nodes, state)
				}
				// Load networks
				val result = detailRepo.fetchProfileCrew(requireNotNull(id))
				if (result.error.hasError(false)) throw IllegalStateException("crews of $id not loaded")
				val nodes = result.data.results.flatMap(CrewWithProfilesMapper)
				val state = if (nodes.any { node -> node is ProfileItem }) LoadState.SUCCESS else LoadState.EMPTY
				value = ResultState(nodes, state)

				Cache.storeToCache(result.data, Cache.Type.RESPONSE, cacheKey)
			}
		} catch (e: Throwable) {
			LogTag.e(TAG, e)
			// Any failure ends here, even after cached nodes were already shown.
			_crewsState.setError()
		}
	}


	/**
	 * Save subcategory to the `Default` collection.
	 */
	fun saveToDefaultCollection(detail: SubcategoryDetail) {
		// Optimistic update: the detail shows as saved before the request runs.
		detail.updateSavedByMe(true)
		_detailState.value = ResultState.successState(detail)

		launch {
			val result = collectionApi.saveSubcategory(userContext.getUserId(), SubCatID(detail.id()))
			// On a network error the saved flag is turned back off and the same detail object is
			// emitted again.
			if (result.error.hasError(false)) {
				// Restore current state
				detail.updateSavedByMe(false)
				_detailState.value = ResultState.successState(detail)
				// Update saved state
				_saveState.value = LoadState.ERROR
				return@launch
			}
			_saveState.value = LoadState.SUCCESS
			// Notify listeners that the sub category was saved
			AppEvents.post(SubcategorySavedEvent(TargetType.SUBCATEGORY.text, detail.id(), null, true, true, false))
		}.invokeOnCompletion(SaveRollbackHandler(detail, this))
	}

	fun createBoardBySubCatId(id: String) {
		launch {
			try {
				// The finally block always returns this to idle, so loading lasts only while the
				// request runs.
				_boardState.value = ResultState.loadingState()
				val result = boardApi.createBoard(TargetType.SUBCATEGORY.text, id)

				if (!result.error.hasError(false)) {
					Router.toBoard(result.data.id)
					// Built from the cached subCategory; if it was never loaded, this emits a
					// state with null data.
					_detailState.value = ResultState(
						subCategory?.copy(
							board = Board(
								true,
								System.currentTimeMillis(),
								"",
								"",
								result.data.id,
								null,
								false,
								subCategory?.name() ?: "",
								0,
								0,
								0,
								"none",
								"direct",
								null
							)
						)
					)
				}
			} catch (e: Throwable) {
				e.showError()
				LogTag.e(TAG, e)
			} finally {
				// Reset board state
				_boardState.value = ResultState.idleState()
			}
		}
	}

	/**
	 * Load profiles of the sub category with given [id], page by page.
	 */
	fun loadProfilesBySubCatIdFlow(
		id: String
	): Flow<PagedResult<ProfileItem>> = flow {
		// No more data, just skip.
		if (profileNoMore) {
			// Emits success with no data so a collector stops paging without a request.
			emit(PagedResult.success())
			return@flow
		}
		// Notify for action loading
		emit(PagedResult.loading())
		try {
			// Define cache key
			val cacheKey = "ProfilesBySubCatId-$id-$profileSort-$profileFilter"
			// Only the first page is read from and written to the cache
			val isFirstPage = profileCursor == null

			if (isFirstPage) {
				Cache.loadFromCache<ProfileListData>(
					Cache.Type.RESPONSE,
					cacheKey, true
				)?.let { cachedData ->
					val collections = cachedData.results?.toMutableList()?.also {
						// Resetting the pager right after filling the cached copy means the
						// network page that replaces it is filled from the reset state rather than
						// after the cached page's ads.
						pager.fillAds(it)
						pager.reset()
					}
					// A cached first page is shown at once; the network page below is also emitted
					// with isFirstPage = true, so it replaces this one instead of being appended.
					emit(PagedResult(
						items = collections,
						state = LoadState.SUCCESS,
						reset = true
					))
				}
			}
			val result = detailRepo.fetchProfileList(id, profileSort, profileCursor, profileFilter)
			if (result.error.hasError(false)) {
				// Send error result
				emit(PagedResult.error())
				return@flow
			}
			val data = result.data
			// Store latest cursor
			if (data.cursor.isNoMore) {
				// Once set, later collections emit success without a request until
				// resetSubCategoryQuery clears it.
				profileNoMore = true
			}
			val nodes = data.results ?: emptyList()
			// Increase count & store next cursor
			profileCount += nodes.size
			// A null filter becomes the text "null" in the cache key, so it still gets its own
			// entry.
			profileCursor = data.cursor.nextCursor

			val collections = nodes.toMutableList()
			pager.fillAds(collections)

			// Send result
			emit(PagedResult(
				items = collections,
				state = countState(profileCount, profileNoMore),
				reset = isFirstPage
			))

			// An empty first page is never cached, so a previously stored non-empty page for the
			// same id, sort and filter is kept.
			if (isFirstPage && collections.isNotEmpty()) {
				Cache.storeToCache(data, Cache.Type.RESPONSE, cacheKey)
			}
		} catch (e: Throwable) {
			emit(PagedResult.error())
			e.showError()
			LogTag.e(TAG, e)
		}
	}


	fun resetProfileQuery(sort: String, filter: String?) {
		// Clears the cast cursor, count and end flag, so the next cast collection starts at the
		// first page under the new sort and filter.
		castSort = sort
		castFilter = filter
		castCursor = null

		castNoMore = false
		castCount = 0
	}

	/**
	 * Load casts of the sub category with given [id], page by page.
	 */
	fun loadProfileCastsBySubCatIdFlow(id: String): Flow<PagedResult<ProfileCast>> = flow {
		// No more data, just skip.
		if (castNoMore) {
			emit(PagedResult.success())
			return@flow
		}
		// Notify for action loading
		emit(PagedResult.loading())
		try {
			// Define cache key
			val cacheKey = "ProfileCastBySubCatId-$id-$castSort-$castFilter"
			// Only the first page is read from and written to the cache
			val isFirstPage = castCursor == null

			if (isFirstPage) {
				Cache.loadFromCache<ProfileCastsData>(
					Cache.Type.RESPONSE,
					cacheKey, true
				)?.let { cachedData ->
					emit(PagedResult(
						items = cachedData.results,
						state = LoadState.SUCCESS,
						reset = true
					))
				}
			}
			val result = detailRepo.fetchProfileCasts(id, filter = castFilter ?: "", FilterId = castSort, cursor = castCursor)
			if (result.error.hasError(false)) {
				// Send error result
				emit(PagedResult.error())
				return@flow
			}
			val data = result.data
			// Store latest cursor
			if (data.cursor.isNoMore) {
				// Stays true until resetProfileQuery clears it; later collections then skip the
				// request.
				castNoMore = true
			}
			// Entries without castProfile are dropped, and castCount counts only the kept ones.
			val items = data.results.filter { it.castProfile != null }
			// Increase count & store next cursor
			castCount += items.size
			castCursor = data.cursor.nextCursor

			// Send result
			emit(
				PagedResult(
					items = items,
					state = countState(castCount, castNoMore),
					reset = isFirstPage
				)
			)
			// An empty first page is not cached, keeping any earlier stored page for this key.
			if (isFirstPage && items.isNotEmpty()) {
				Cache.storeToCache(data, Cache.Type.RESPONSE, cacheKey)
			}
		} catch (e: Throwable) {
			emit(PagedResult.error())
			e.showError()
			LogTag.e(TAG, e)
		}
	}

}

/** NO_MORE after the last page, EMPTY when nothing was loaded, else SUCCESS. */
internal fun countState(count: Int, noMore: Boolean): LoadState = when {
	count <= 0 && noMore -> LoadState.EMPTY
	noMore -> LoadState.NO_MORE
	else -> LoadState.SUCCESS
}
