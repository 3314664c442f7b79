package unnamed

import pdb.app.repo.audios.Audio
import pdb.app.repo.user.UserInfo

/** The user's voice intro: the first of their voice-message audios, or null without one. */
fun UserInfo.extractAudio(): Audio? = audios?.firstOrNull()
