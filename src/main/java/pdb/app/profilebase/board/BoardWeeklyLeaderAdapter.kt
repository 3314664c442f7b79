/*
 * Adapter for a ranked list of community posts, one row per post. Each ViewHolder registers its
 * click targets once in init. bind then fills the row with the author cover, the first post image
 * if there is one, the author name and bio, a two-digit rank taken from the row position, and the
 * rich post text. Images load through the adapter's shared placeholderRequest. onItemClick sends
 * taps on the user area to the author's page. Taps anywhere else open the post's comments and the
 * post itself.
 */
package pdb.app.profilebase.board

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.ItemBoardWeeklyLeaderBinding
import pdb.app.profilebase.post.PostCommentLauncher
import pdb.app.repo.community.CommunityPost
import unnamed.BioFormatter
import unnamed.resetImage
import unnamed.setTextOrGone
import unnamed.transform
import unnamed.updateVisibility

class BoardWeeklyLeaderAdapter : BaseAdapter<CommunityPost>() {

    class ViewHolder(private val binding: ItemBoardWeeklyLeaderBinding, private val adapter: BoardWeeklyLeaderAdapter) :
        BaseViewHolder<CommunityPost>(binding.root, adapter) {

        init {
            // init runs once per holder, before any bind, so listeners and link handling are not
            // added again on every rebind.
            binding.postContainer.updateVisibility(View.GONE)
            binding.coverImage.resetImage()
            bindClickListener(binding.userSpace)
            // The link movement method makes link spans in the rich text clickable. The text view
            // is also bound for clicks so that taps on it still open the post.
            binding.postContentText.movementMethod = LinkMovementMethod.getInstance()
            bindClickListener(binding.postContentText)
            bindClickListener(binding.root)
        }

        override fun bind(data: CommunityPost, position: Int, payloads: MutableList<Any>?) {
            super.bind(data, position, payloads)
            adapter.placeholderRequest.load(data.authorCoverUrl()).into(binding.coverImage)

            // Only the first image is shown; a null or empty image list hides the image view.
            val postImage = data.postImages()?.firstOrNull()
            if (postImage == null) {
                binding.image.visibility = View.GONE
            } else {
                adapter.placeholderRequest.load(postImage.safeThumbUrl).into(binding.image)
                binding.image.visibility = View.VISIBLE
            }

            binding.usernameView.setUser(data.author())
            // The bio gets null when the post has no author.
            binding.bioText.setTextOrGone(data.author()?.let { BioFormatter.format(it, context) })
            // Rank is 1-based and padded to two digits
            binding.rankText.text = transform(position + 1) {
                if (it < 10) "0$it" else "$it"
            }
            binding.postContentText.text = data.richContent()
        }

        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            val item = adapter.getItem(position)
            // The early return keeps a tap on the user area from also opening the post.
            if (view.id == R.id.userSpace) {
                Router.toUser(item.authorUserId())
                return
            }
            PostCommentLauncher.openComments(item)
            Router.toPost(item.postId(), item.boardId())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommunityPost> {
        val binding = ItemBoardWeeklyLeaderBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding, this)
    }
}
