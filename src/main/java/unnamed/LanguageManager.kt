package unnamed

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** The app language: its code is kept under "AppLangCode" and applied as the app locale. */
object LanguageManager {

    /** Applies [iso6391] unless it is already the app language; [fromServer] marks the user's saved choice. */
    fun applyNewLanguage(iso6391: String, fromServer: Boolean = false) {
        if (iso6391.isEmpty() || ConfigManager.getString("AppLangCode") == iso6391) return
        Logger.info("Language", "apply $iso6391 fromServer=$fromServer")
        ConfigManager.set("AppLangCode", iso6391)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(iso6391))
    }
}
