package pdb.app.inbox.tabs

import pdb.app.repo.inbox.Summary

/**
 * Clears the replies and mentions counter of the inbox badge.
 */
internal object RepliesMentionBadgeResetter : (Summary) -> Summary {
  /**
   * Only the replies count is zeroed; copy keeps the other counters as they were.
   */
  override fun invoke(value: Summary): Summary {
    return value.copy(replyNotifCount = 0)
  }
}
