/*
 * Builds the app's fixed list of four presenter factories, two of which share the given channel
 * repository.
 */
package unnamed

object ProviderFactory {
    /**
     * Returns the presenter factories for the app.
     */
    fun createProviders(channelRepository: ChannelRepository): List<PresenterFactory> {
        // A new list, in this order, is made on each call.
        return arrayOf(
            BasicPresenterFactory(),
            ChatPresenterFactory(),
            ChannelPresenterFactory(channelRepository),
            ChannelDetailPresenterFactory(channelRepository),
        ).toList()
    }
}
