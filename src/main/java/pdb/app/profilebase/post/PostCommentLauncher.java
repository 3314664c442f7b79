/*
 * Static entry point that checks the post is non-null, then passes it on to
 * PostCommentDetailViewModel.Companion.openComments.
 */
package pdb.app.profilebase.post;

import pdb.app.repo.community.CommunityPost;

import kotlin.jvm.internal.Intrinsics;

public final class PostCommentLauncher {
    public static void openComments(final CommunityPost communityPost) {
        Intrinsics.checkNotNullParameter(communityPost, "feed");
        PostCommentDetailViewModel.Companion.openComments(communityPost);
    }
}
