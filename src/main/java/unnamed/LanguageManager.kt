package unnamed

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import org.xmlpull.v1.XmlPullParser
import pdb.app.network.Language
import java.util.Locale

/**
 * The app's display language: the languages listed in res/xml/locales_config (each as a
 * [Language] whose id is the language tag), and the per-app locale set through AppCompat.
 */
object LanguageManager {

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

    /** The tag of the language in use: the app's own locale, else the system's. */
    fun currentLanguage(): String {
        val appLocale = AppCompatDelegate.getApplicationLocales().get(0)
        return (appLocale ?: AppContext.get().resources.configuration.locales.get(0)).language
    }

    fun currentLanguageName(): String = displayName(currentLanguage())

    /**
     * Sets the app's locale to [code]. [fromServer] tells that the code came with the user's
     * profile rather than from a pick in the app.
     */
    fun applyLanguage(code: String, fromServer: Boolean) {
        LogTag.debug("LanguageManager") { "applyLanguage $code fromServer=$fromServer" }
        ConfigManager.set("AppLangCode", code)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
    }

    /** Applies [code] only when it differs from the language in use. */
    fun applyNewLanguage(code: String, fromServer: Boolean) {
        if (code.isEmpty() || code == currentLanguage()) return
        applyLanguage(code, fromServer)
    }

    private fun displayName(tag: String): String {
        val locale = Locale.forLanguageTag(tag)
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }
}
