/*
 * Runs AIFriendAPIModel against the stub server of the session that SignedInTest signs in. The
 * model's calls return before the server changes, so each test polls the stub store with pumpUntil
 * until the change lands. Following raises the friend's followCount to 1, and unfollowing drops it
 * back to 0. The AI replies switch writes enableAIReplies into the user's config and reports the
 * kept value through its callback.
 */
package pdb.app.fundation.ai

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.billing.pumpUntil
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.ai.CreateAIFriendBody
import pdb.app.user.SignedInTest
import stubserver.StubServer
import unnamed.AiFriendApi
import unnamed.LanguageConstants

/** Following an AI friend and the user's AI replies switch (AIFriendAPIModel) against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class AIFriendRepliesAndFollowTest : SignedInTest("grace@example.com") {

    private lateinit var server: StubServer
    private lateinit var userId: String

    @Before
    fun setUp() {
        server = session.server
        userId = session.userId
    }

    @Test
    fun followsAndUnfollowsAnAIFriend() {
        val id = runBlocking {
            // The friend is created straight through the retrofit API, giving the test an id
            // without going through any screen.
            LanguageConstants.retrofit().create(AiFriendApi::class.java).createAiFriend(CreateAIFriendBody(name = "Eve"))
        }.data.communityAIFriend.id
        val model = AIFriendAPIModel()

        model.followOP(id, true)
        pumpUntil { server.store.aiFriends.getValue(id).get("isFollowing").asBoolean }
        assertEquals(1, server.store.aiFriends.getValue(id).get("followCount").asInt)

        model.followOP(id, false)
        pumpUntil { !server.store.aiFriends.getValue(id).get("isFollowing").asBoolean }
        assertEquals(0, server.store.aiFriends.getValue(id).get("followCount").asInt)
    }

    @Test
    fun togglesAIReplies() {
        val model = AIFriendAPIModel()
        var kept: Boolean? = null
        // The callback receives the value the server kept, so polling on it waits for the round
        // trip.
        model.enableAIReplies(userId, false, { kept = it })
        pumpUntil { kept == false }
        assertEquals(false, server.store.userConfigs(userId).get("enableAIReplies").asBoolean)

        model.enableAIReplies(userId, true, { kept = it })
        pumpUntil { kept == true }
        assertTrue(server.store.userConfigs(userId).get("enableAIReplies").asBoolean)
    }
}
