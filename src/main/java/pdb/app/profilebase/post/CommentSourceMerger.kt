package pdb.app.profilebase.post

import unnamed.ContentItem
import unnamed.DataState as Holder

/**
 * Both a null holder and a holder with a null value fall back to sourceComment.
 */
object CommentSourceMerger {
    // Prefers the value held by the holder, falling back to the source comment.
    suspend operator fun invoke(sourceComment: ContentItem?, value: Holder<ContentItem>?) = value?.data ?: sourceComment
}
