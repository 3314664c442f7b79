package unnamed

import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.irl.IRLBody
import pdb.app.repo.irl.Story

/** The signed-in account's IRL stories: listing, creating, replacing and deleting them. */
class AccountRepo {

    private val storyApi: StoryApi by lazy { LanguageConstants.retrofit().create(StoryApi::class.java) }

    suspend fun stories(userId: String): ResultCursor<List<Story>> = storyApi.fetchStories(userId)

    suspend fun fetchStories(userId: String): ResultCursor<List<Story>> = stories(userId)

    suspend fun createStory(body: IRLBody): Result<Story> = storyApi.createStory(body)

    suspend fun updateStory(storyId: String, body: IRLBody): Result<Story> = storyApi.updateStory(storyId, body)

    suspend fun deleteStory(storyId: String): NoDataResult = storyApi.deleteStory(storyId)

    /**
     * Uploads the picture at [uri] (a JPEG file) as an IRL story image and creates the story from
     * it. [tempId] is the placeholder the page shows meanwhile; [label] is not sent.
     */
    suspend fun uploadStory(tempId: String, uri: Uri, label: String?): Result<Story> {
        val imageUrl = AvatarUploader(UploadType.IRLOrigin).start(uri, ImageHeaderParser.ImageType.JPEG)
        return createStory(IRLBody(imageUrl, null))
    }
}
