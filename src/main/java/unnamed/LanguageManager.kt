package unnamed

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import org.xmlpull.v1.XmlPullParser
import pdb.app.network.Language
import java.util.Locale

/**
 * The app language: its code is kept under "AppLangCode" and applied as the app locale. The
 * languages offered are those of res/xml/locales_config, each as a [Language] whose id is the
 * language tag.
 */
object LanguageManager {

    /** Applies [iso6391] unless it is already the app language; [fromServer] marks the user's saved choice. */
    fun applyNewLanguage(iso6391: String, fromServer: Boolean = false) {
        if (iso6391.isEmpty() || ConfigManager.getString("AppLangCode") == iso6391) return
        applyLanguage(iso6391, fromServer)
    }

    /** Makes [code] the app language; [fromServer] marks the user's saved choice. */
    fun applyLanguage(code: String, fromServer: Boolean = false) {
        Logger.info("Language", "apply $code fromServer=$fromServer")
        ConfigManager.set("AppLangCode", code)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
    }

    /** The languages the app ships, named in their own language. */
    fun supportedLanguages(): List<Language> {
        val context = AppContext.get()
        val tags = ArrayList<String>()
        val id = context.resources.getIdentifier("locales_config", "xml", context.packageName)
        if (id != 0) {
            val parser = context.resources.getXml(id)
            try {
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locale") {
                        parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name")
                            ?.let { tags.add(it) }
                    }
                }
            } finally {
                parser.close()
            }
        }
        if (tags.isEmpty()) tags.add("en")
        return tags.map { Language(it, displayName(it)) }
    }

    /** The code of the language in use: the saved app language, else the system's. */
    fun currentLanguage(): String {
        val saved = ConfigManager.getString("AppLangCode")
        if (!saved.isNullOrEmpty()) return saved
        val appLocale = AppCompatDelegate.getApplicationLocales().get(0)
        return (appLocale ?: AppContext.get().resources.configuration.locales.get(0)).language
    }

    fun currentLanguageName(): String = displayName(currentLanguage())

    private fun displayName(tag: String): String {
        val locale = Locale.forLanguageTag(tag)
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }
}
