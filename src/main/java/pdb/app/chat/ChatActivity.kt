/*
 * Shows a ChatFragment for a logged-in user, built from the intent's data once the user is ready.
 * That data comes either as a ready ChatIntentData parcelable or is put together from separate
 * string extras, where channelType and id are required. A new intent sent to the running activity
 * reloads the existing ChatFragment rather than adding another one. While the activity is in the
 * foreground, ChatManager's pending-refresh flag is true.
 */
package pdb.app.chat

import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import pdb.app.common.BaseUserActivity
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.ChatUser
import pdb.app.network.bean.Image
import unnamed.ChatManager
import unnamed.FragmentLauncher
import unnamed.StatusBarUtils

class ChatActivity : BaseUserActivity(needLogin = true) {

    override fun onUserReady(savedInstanceState: Bundle?) {
        FragmentLauncher.launch(
            this,
            ChatFragment.newInstance(
                intent.parseIntentData()!!
            )
        )
    }

    fun Intent.parseIntentData(): ChatIntentData? {
        return getParcelableExtra("chatTargetInfo") ?: run {
            val uid = getStringExtra("uid")
            val name = getStringExtra("name")
            val avatar = getStringExtra("id_cover_name")
            // return@run leaves only the run block, so its null becomes the function's result.
            val channelType = getStringExtra("channelType") ?: return@run null
            val id = getStringExtra("id") ?: return@run null
            val token = getStringExtra("token")
            val planeId = getStringExtra("planeId")
            // A user is built only when uid is present, with a missing avatar or name set to "";
            // an intent with just channelType and id yields a null target user.
            val targetUser = uid?.let {
                ChatUser(it, Image(avatar ?: ""), 0, name ?: "")
            }
            val shareContent = getStringExtra("shareContent")
            val shareUrl = getStringExtra("shareUrl")
            val groupID = getStringExtra("groupID")
            ChatIntentData(targetUser, channelType, id, token,
                planeId = planeId, shareLink = shareUrl, shareContent = shareContent,
                groupID = groupID)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These window settings come before super.onCreate because requestFeature must be called
        // before any content is added to the window.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementsUseOverlay = false
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        // A null intent or unparseable data is ignored, so the chat already on screen stays
        // loaded.
        intent.parseIntentData()?.let { intentData ->
            val fragment = supportFragmentManager.fragments.find { it is ChatFragment }
            (fragment as? ChatFragment)?.loadChat(intentData, true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause and set again in onResume, so the flag is true only while this activity
        // is resumed.
        ChatManager.setPendingRefresh(false)
    }

    override fun onResume() {
        super.onResume()
        ChatManager.setPendingRefresh(true)
    }

}
