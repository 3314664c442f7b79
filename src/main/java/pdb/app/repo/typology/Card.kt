/*
 * Describes a card with a title, type, optional users, online counts and chat chance; cards can
 * nest through bubble and paperPlane.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep
import pdb.app.repo.user.User

/**
 * Every field except verticalMode must be passed to the constructor; verticalMode defaults to true
 * when omitted.
 */
@Keep
data class Card(
    /// 描述
    val description: String?,

    /// 目标地址
    val targetLink: String?,

    /// 标题
    val title: String,

    /// 类型
    val type: String,

    /// 用户列表
    val users: List<User>?,

    /// 在线用户数
    val onlineUserCount: Int?,

    /// 在线用户描述
    val onlineUserDescription: String?,

    /// 约聊概率
    val chance: Int?,

    /// 约聊概率描述
    val chanceDescription: String?,

    /// 开始匹配
    val startMatchingDescription: String?,

    /// 是否需要订阅
    val needSubscribe: Boolean?,

    val bubble: Card?,
    val paperPlane: Card?,

    val verticalMode: Boolean = true
)
