/*
 * Tests of `PDBPageIntroduceViewModel` against the stub server. The order is load, create, then
 * change a flag. Each step waits for the previous one to be applied to `pageStatus`.
 * `pageOnServer` reads the page object straight from the stub store to confirm that each change
 * reached the server.
 */
package pdb.app.user.pdbpage

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.user.SignedInTest
import unnamed.KVStore
import unnamed.LanguageConstants
import unnamed.OptionPickerController

/** The PDB page job: create the page, allow voting, clear the votes (the page screen's model). */
@RunWith(RobolectricTestRunner::class)
class PDBPageJobTest : SignedInTest() {

    /**
     * Null while the user or the `pdbPage` object is absent, so polling callers use safe calls.
     */
    private fun pageOnServer() = session.server.store.users[session.userId]?.extra?.getAsJsonObject("pdbPage")

    @Test
    fun createsThePageAllowsVotingAndClearsTheVotes() {
        val model = PDBPageIntroduceViewModel()
        model.load(session.userId)
        session.idleUntil { model.pageStatus.value.data != null }
        assertEquals(false, model.pageStatus.value.data?.created)

        model.createPDBPage()
        session.idleUntil { model.pageStatus.value.data?.created == true }
        assertTrue(pageOnServer()!!.get("created").asBoolean)

        val voting = model.pageStatus.value.data!!.pdbAllowVoting
        // Flips whatever the current voting flag is, so the test holds for either starting value.
        model.setEnabledFlag(!voting)
        session.idleUntil { pageOnServer()?.get("enabled")?.asBoolean == !voting }
        assertEquals(!voting, model.pageStatus.value.data!!.pdbAllowVoting)
        assertEquals(!voting, pageOnServer()!!.get("enabled").asBoolean)

        // a vote on the page (as bob's app casts it), then cleared with all the page's votes
        val page = "pdb-${session.userId}"
        // Swaps in u2's access token, so the vote below is recorded under u2.
        session.server.store.issueTokens("u2").get("accessToken").asString.let(LanguageConstants::updateToken)
        runBlocking { OptionPickerController.VoteRepo().vote(page, "1", "1-INTJ") }
        // Restores the signed-in user's token from `KVStore`, so the clear below acts as the page
        // owner.
        LanguageConstants.updateToken(KVStore.get().decodeString("access_token"))
        assertEquals(setOf("u2"), session.server.store.profiles[page]!!.votes.keys)
        runBlocking { model.clearAllVote() }
        assertTrue(session.server.store.profiles[page]!!.votes.isEmpty())
    }

    @Test
    fun aRefusedSwitchGoesBackToWhatWasShown() {
        val model = PDBPageIntroduceViewModel()
        model.load(session.userId)
        // the page is created once the load has answered, so the load's late answer can't replace it
        session.idleUntil { model.pageStatus.value.data?.created == false }
        model.createPDBPage()
        session.idleUntil { model.pageStatus.value.data?.created == true }
        val shown = model.pageStatus.value.data!!.pdbPublicAccess
        // The next request whose path matches this pattern fails once with `E40000`.
        session.server.failWith(".*/pdb_page", "E40000", times = 1)

        model.setIntroVisible(!shown)
        // Waits until the model reports the failed update.
        session.idleUntil { model.updateStatus.value.state == unnamed.LoadState.ERROR }

        // The shown value is back at what it was before the refused switch.
        assertEquals(shown, model.pageStatus.value.data!!.pdbPublicAccess)
    }
}
