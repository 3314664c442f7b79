/*
 * Async adapter for group member rows. Rows are matched by user id and redrawn only when the role,
 * name or cover changes. Each row loads the avatar with a default-avatar placeholder and shows the
 * name. An admin label appears for the roles "admin" and "mod". Tapping a row opens that user
 * through Router.
 */
package pdb.app.chat.groups

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.chat.databinding.ItemGroupMemberBinding
import pdb.app.im.api.models.GroupMember
import pdb.app.wording.R as WordingR
import unnamed.tint

class GroupMembersAdapter :
    BaseAsyncAdapter<GroupMember>(object : DiffUtil.ItemCallback<GroupMember>() {
        /**
         * Identity is the user id alone. A member whose role changes is the same item with changed
         * contents, so its row is rebound in place rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: GroupMember, newItem: GroupMember): Boolean {
            return oldItem.user.id == newItem.user.id
        }

        /**
         * Only these three fields decide whether a row is redrawn. A change to any other member
         * field leaves the row as it was.
         */
        override fun areContentsTheSame(oldItem: GroupMember, newItem: GroupMember): Boolean {
            return oldItem.role == newItem.role &&
                    newItem.user.name() == oldItem.user.name() &&
                    newItem.user.coverUrl() == oldItem.user.coverUrl()
        }
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GroupMember> {
        val binding = ItemGroupMemberBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, this)
    }

    class ViewHolder(
        val binding: ItemGroupMemberBinding, val groupAdapter: GroupMembersAdapter
    ) : BaseViewHolder<GroupMember>(binding.root, groupAdapter) {

        override fun onItemClick(v: View, position: Int) {
            super.onItemClick(v, position)
            groupAdapter.run {
                getItemOrNull(position)
            }?.run {
                user?.id?.also {
                    Router.toUser(it)
                }
            }
        }

        init {
            bindClickListener(binding.root)
            // The tint is applied once here, because holders are reused across items.
            binding.ivCover.tint()
        }

        override fun bindWithPayloads(
            data: GroupMember,
            position: Int,
            payloads: MutableList<Any>
        ) {
            super.bindWithPayloads(data, position, payloads)

            groupAdapter.placeholderRequest.load(data.user.coverUrl())
                .placeholder(R.drawable.ic_default_avatar).into(binding.ivCover)
            binding.tvName.text = data.user.name()

            // Any other role, null included, hides the label. This matters because a recycled
            // holder may still show the label from an earlier admin row.
            when {
                data.role == "admin" || data.role == "mod" -> {
                    binding.tvLabel.text = context.getString(WordingR.string.admin)
                    binding.tvLabel.isVisible = true
                }
                else -> {
                    binding.tvLabel.isGone = true
                }
            }
        }
    }
}
