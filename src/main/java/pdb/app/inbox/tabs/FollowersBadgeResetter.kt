package pdb.app.inbox.tabs

import pdb.app.repo.inbox.Summary

/**
 * Clears the followers counter of the inbox badge.
 */
internal object FollowersBadgeResetter : (Summary) -> Summary {
  /**
   * Only the followers count is zeroed; copy keeps the other counters as they were.
   */
  override fun invoke(value: Summary): Summary {
    return value.copy(followNotifCount = 0)
  }
}
