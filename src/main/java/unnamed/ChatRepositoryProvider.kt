/*
 * Gathers the chat repositories behind one provider, and a ChatFactory builds that provider for
 * the current user.
 */
package unnamed

import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User

public interface ChatRepositoryProvider {
    /**
     * Being a fun interface, it lets a lambda act as the factory.
     */
    public fun interface ChatFactory {
        public fun create(currentUser: User): ChatRepositoryProvider
    }

    public val channelRepository: ChannelRepository
    public val userRepository: UserRepository
    public val reactionRepository: ReactionRepository
    /**
     * Member, thread and message repositories are built on demand from lookups supplied by the
     * caller, unlike the fixed repository properties.
     */
    public fun createMemberRepository(getUser: suspend (String) -> User?): MemberRepository
    public val searchRepository: SearchRepository
    public fun createThreadRepository(
        getUser: suspend (String) -> User?,
        getMessage: suspend (String) -> Message?,
    ): ThreadRepository
    public val pollRepository: PollRepository
    public fun createMessageRepository(getUser: suspend (String) -> User?): MessageRepository
}
