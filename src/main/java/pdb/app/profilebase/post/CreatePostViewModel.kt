/*
 * Creates and edits posts: it uploads pending images and recordings through the inherited resource
 * helpers, sends the post body to postApi and publishes the outcome on postStateFlow. Each create
 * or update moves the state to LOADING and then to SUCCESS or ERROR, and an exception that ends
 * the coroutine also ends in ERROR through invokeOnCompletion. After a success, AppEventBus
 * receives an event, and local file-scheme recordings are deleted. The target board lives in
 * targetBoardFlow: it is filled first from the cache and then from the network, and changing it
 * can trigger a new upload check for every image.
 */
package pdb.app.profilebase.post

import android.content.Context
import androidx.core.net.toFile
import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessToast
import pdb.app.common.track.Track
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.repo.board.BasicBoardData
import pdb.app.repo.post.PostData
import pdb.app.repo.post.PostReyBody
import pdb.app.wording.R
import unnamed.AppEventBus
import unnamed.BoardApi
import unnamed.NoUploadTarget as BoardMarker
import unnamed.CreatePostBusEvent
import unnamed.EmptyUploader as DefaultUploader
import unnamed.FeatureFlags
import unnamed.DataState as LoadState
import unnamed.LoadStatus
import unnamed.MomentPostedEvent
import unnamed.ModelApi
import unnamed.PostImageUploader
import unnamed.UpdatePostBusEvent
import unnamed.UploadOptions as UploadPending
import unnamed.UploadType
import unnamed.SignedUploader
import unnamed.isError as isErrorOr
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class CreatePostViewModel : PostResourceViewModel<AWSUploadFormDataV2>() {

    private val uploaderLazy: Lazy<SignedUploader<AWSUploadFormDataV2, String>> = lazy {
        if (FeatureFlags.isNewUploaderEnabled()) PostImageUploader(UploadType.PostImage) else DefaultUploader()
    }

    /**
     * This must stay below uploaderLazy, because Kotlin runs property initializers in declaration
     * order. Above it, uploaderLazy would still be null when getImageUploader reads it.
     */
    private val uploader: SignedUploader<AWSUploadFormDataV2, String> = getImageUploader()

    fun getImageUploader(): SignedUploader<AWSUploadFormDataV2, String> {
        return uploaderLazy.value
    }

    override fun getUploader(): SignedUploader<AWSUploadFormDataV2, String> {
        return uploader
    }

    private val mutablePostState = MutableStateFlow(LoadState<PostData>())
    val postStateFlow: StateFlow<LoadState<PostData>> = mutablePostState

    private val mutableTargetBoard = MutableStateFlow<BasicCoverNameInfo?>(null)
    val targetBoardFlow: StateFlow<BasicCoverNameInfo?> = mutableTargetBoard

    /**
     * This flag is copied into CreatePostBusEvent and decides whether a MomentPostedEvent is also
     * posted, so setMomentPost has to be called before createPost.
     */
    private var isMomentPost: Boolean = false

    /** The posts created from now on, as the bus announces them. */
    fun postCreatedEvents(): Flow<CreatePostBusEvent> = AppEventBus.events().filterIsInstance()

    /**
     * Resets the post state to NONE and empties the upload progress map, so a stale SUCCESS or
     * ERROR is not replayed.
     */
    fun clearState() {
        mutablePostState.value = LoadState(state = LoadStatus.NONE)
        progressLiveData.value = emptyMap()
    }

    fun setMomentPost(isMomentPost: Boolean) {
        this.isMomentPost = isMomentPost
    }

    fun isMomentPost(): Boolean {
        return isMomentPost
    }

    fun createPost(
        context: Context,
        boardId: String,
        title: String,
        content: String,
        images: List<String>?,
        scene: String?,
        video: File?,
        specifiedAIFriendID: String?,
    ) {
        launch {
            mutablePostState.value = LoadState(state = LoadStatus.LOADING)

            var uploadImgIds = images
            // If canMakePost forbids images, every image id is dropped, so nothing is uploaded and
            // the body carries images = null. A null canMakePost keeps the images, because null ==
            // false is false.
            if (uploadImgIds != null && canMakePost.value?.canPostImage == false) {
                uploadImgIds = null
            }
            // Images not set to upload (UploadPending) are set to it with url cleared
            // before the upload check. Ids missing from images are skipped.
            uploadImgIds?.filter { this@CreatePostViewModel.images[it].let { image -> image != null && image.target !is UploadPending } }
                ?.map { it to this@CreatePostViewModel.images[it]!! }
                ?.forEach { (imgId, image) ->
                    this@CreatePostViewModel.images[imgId] = image.copy(target = UploadPending(), url = null, finished = false)
                }
            uploadImgIds?.let { checkImagesUpload(scope = this, context = context, imagesIds = it) }

            // Audio is kept unless canPostAudio is exactly false, so a null canMakePost keeps it.
            val uploadAudios = checkUploadAudio()
                ?.takeIf { canMakePost.value?.canPostAudio != false } // 校验是否可以发作答
            // businessType is 1 only when scene equals "moment_post"; any other scene, or null,
            // sends null.
            val response = postApi.createPost(boardId = boardId, body = PostReyBody(
                title = title,
                content = content,
                images = uploadImgIds?.mapNotNull { imgId -> this@CreatePostViewModel.images[imgId]?.url },
                audios = uploadAudios?.mapNotNull { it.metadata },
                // 指定 AI 好友 id
                specifiedAIFriendID = specifiedAIFriendID
            ),
                businessType = if (scene == "moment_post") 1 else null,
            )

            // The moment target is parsed off the main thread, and runCatching swallows parse
            // failures, so a bad moment does not fail the post.
            response.data.moment?.let {
                runCatching {
                    withContext(Dispatchers.Default) {
                        it.parseTarget()
                    }
                }
            }

            val post = response.data.post
            // An error or a missing post stops here, before events, tracking and audio deletion,
            // so the recordings stay on disk for a retry.
            if (response.error.isErrorOr() || post == null) {
                mutablePostState.value = LoadState(state = LoadStatus.ERROR)
                return@launch
            }
            val finishPost = post
            // Functions are parsed before the state is published, so collectors of postStateFlow
            // and the bus event see the parsed post.
            finishPost.parseFunctions(finishPost.functionList())
            mutablePostState.value = LoadState(
                data = response.data.copy(post = finishPost), state = LoadStatus.SUCCESS
            )

            AppEventBus.post(
                CreatePostBusEvent(post = finishPost, imgs = uploadImgIds, isMomentPost = isMomentPost, moment = response.data.moment)
            )
            if (isMomentPost) AppEventBus.post(MomentPostedEvent(response.data.moment))
            // A missing board name is logged as an empty string, and the third argument is true
            // only when the post has at least one image.
            Track.logCommunityPost(
                boardId,
                post.boardName() ?: "",
                post.postImages()?.isNotEmpty() ?: false,
                content.length
            )

            // Recordings are deleted only after a successful post, and runCatching ignores any IO
            // failure while deleting.
            uploadAudios?.run {
                runCatching {
                    withContext(Dispatchers.IO) {
                        this@run.filter { it.uri.scheme == "file" }.map { it.uri.toFile() }.forEach {
                            // Only file-scheme recordings are touched, and they are removed
                            // right away.
                            it.delete() // 刪除录音文件
                        }
                    }
                }
            }
            // The mention toast is shown only for a non-empty AI friend id.
            specifiedAIFriendID?.takeIf { it.isNotEmpty() }?.apply {
                AppToast.showSuccessToast(R.string.ai_friend_mention_success)
            }
        }.invokeOnCompletion { error ->
            error?.run {
                // The completion cause is non-null for both exceptions and cancellation, so either
                // one leaves the state at ERROR instead of LOADING.
                mutablePostState.value = LoadState(state = LoadStatus.ERROR)
            }
        }
    }

    fun updatePost(
        context: Context,
        boardId: String,
        postId: String,
        title: String,
        content: String,
        images: List<String>?,
        video: File?,
    ) {
        launch {
            mutablePostState.value = LoadState(state = LoadStatus.LOADING)
            // Unlike createPost, this path neither checks canMakePost nor resets images to
            // UploadPending before the upload check.
            images?.let { checkImagesUpload(scope = this, context = context, imagesIds = it) }
            val uploadAudios = checkUploadAudio()
            val response = postApi.updatePost(
                boardId = boardId,
                postId = postId,
                body = PostReyBody(
                    title = title,
                    content = content,
                    images = images?.map { imgId -> requireNotNull(this@CreatePostViewModel.images[imgId]?.url) },
                    audios = uploadAudios?.mapNotNull { it.metadata } ?: emptyList())
            )
            if (response.error.isErrorOr()) {
                mutablePostState.value = LoadState(state = LoadStatus.ERROR)
                return@launch
            }
            // The post is stripped from the SUCCESS data. Its images, audios and functions reach
            // list screens only through UpdatePostBusEvent.
            mutablePostState.value = LoadState(
                data = response.data.copy(post = null), state = LoadStatus.SUCCESS
            )
            val post = response.data.post
            // 更新帖子列表信息
            AppEventBus.post(
                UpdatePostBusEvent(
                    boardId = boardId, postId = postId, content = content, title = title,
                    postImages = post?.postImages(), audios = post?.audios, functions = post?.functionList()
                )
            )
            uploadAudios?.run {
                runCatching {
                    withContext(Dispatchers.IO) {
                        this@run.filter { it.uri.scheme == "file" }.map { it.uri.toFile() }.forEach {
                            it.delete() // 刪除录音文件
                        }
                    }
                }
            }
        }.invokeOnCompletion { error ->
            error?.run {
                mutablePostState.value = LoadState(state = LoadStatus.ERROR)
            }
        }
    }

    fun loadDefaultBoard(id: String) {
        launch {
            // There is one cache entry per board id, for example "loadDefaultPostBoard_42" for id
            // 42.
            val cacheBoardInfoKey = "loadDefaultPostBoard_${id}"
            Cache.loadFromCache<BasicBoardData>(type = Cache.Type.RESPONSE, filename = cacheBoardInfoKey, withLRU = true)
                ?.let { cacheBoard ->
                    if (mutableTargetBoard.value != null && mutableTargetBoard.value?.id != cacheBoard.id) return@launch // 缓存Id指定匹配
                    mutableTargetBoard.value = BasicCoverNameInfo(cacheBoard.id, cacheBoard.name, cacheBoard.coverUrl())
                }

            val boardResponse = ModelApi.retrofit().create(BoardApi::class.java).getBoardInfo(boardId = id)
            if (boardResponse.error.isErrorOr(false)) return@launch
            // The network board is applied only when nothing is set yet, so a cached or already
            // chosen board wins, although the cache is still refreshed below.
            if (mutableTargetBoard.value == null) {
                val board = boardResponse.data.board
                mutableTargetBoard.value = BasicCoverNameInfo(board.id, board.name, board.coverUrl())
            }
            Cache.storeToCache(boardResponse.data.board, Cache.Type.RESPONSE, cacheBoardInfoKey)
        }
        // The placeholder load starts right away and does not wait for the board lookup launched
        // above.
        loadPlaceholder(boardId = id)
    }

    fun updateTargetBoard(info: BasicCoverNameInfo, context: Context?) {
        mutableTargetBoard.value = info
        loadPlaceholder(boardId = info.id)
        context?.run {
            // 有图片处于 BoardMarker 状态时，重新检查全部图片上传
            val newBoardHasImg = images.values.takeIf { it.isNotEmpty() }?.any { it.target == BoardMarker } == true
            if (newBoardHasImg) {
                launch {
                    // Here `this` is the coroutine scope and this@run is the context. Every image
                    // id is rechecked, not only the ones marked with BoardMarker.
                    checkImagesUpload(this, this@run, imagesIds = images.keys.toList())
                }
            }
        }

    }
}
