package pdb.app.inbox.tabs

import pdb.app.repo.inbox.Summary

/**
 * Clears the likes counter of the inbox badge.
 */
internal object LikesBadgeResetter : (Summary) -> Summary {
  /**
   * Only the likes count is zeroed; copy keeps the other counters as they were.
   */
  override fun invoke(value: Summary): Summary {
    return value.copy(likeNotifCount = 0)
  }
}
