package pdb.app.tweak

import android.content.res.XmlResourceParser
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import pdb.app.base.ui.BaseActivity
import pdb.app.base.wigets.PBDTextView
import pdb.app.tweak.databinding.SettingsActivityBinding
import unnamed.ConfigManager
import unnamed.LanguageConstants
import unnamed.dpToPx

/**
 * The tweak settings (route /tweak/setting): the API, CMS and share hosts the app talks to, as
 * res/xml/root_preferences lists them, each kept in [ConfigManager] under its list's key. Once a
 * value changes the screen answers [RESULT_TWEAKS_CHANGED], on which the caller clears the
 * session and restarts the app.
 */
class TweakSettingActivity : BaseActivity() {

    companion object {
        const val RESULT_TWEAKS_CHANGED = 912
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }

    /** A list setting: its key, title, the choices shown and the values stored. */
    data class ListSetting(val key: String, val title: String, val entries: Array<String>, val values: Array<String>)

    private lateinit var binding: SettingsActivityBinding

    /** How many list settings [readSettings] had read when it last met a category. */
    private var settingsRead = 0

    var changed = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appBar.createTitle(getString(R.string.title_activity_tweaks))
        binding.appBar.setClickListener { if (it.id == pdb.app.base.R.id.nav_back) finish() }

        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        binding.settings.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val headerAt = ArrayList<Int>()
        readSettings { header -> headerAt.add(settingsRead); list.addView(headerView(header)) }
            .forEachIndexed { i, setting -> list.addView(rowView(setting), i + headerAt.count { it <= i }) }
        showAdId()
    }

    /** The list settings of root_preferences in order; each category title goes to [onHeader] as met. */
    private fun readSettings(onHeader: (String) -> Unit): List<ListSetting> {
        val settings = ArrayList<ListSetting>()
        val parser: XmlResourceParser = resources.getXml(R.xml.root_preferences)
        parser.use {
            while (it.next() != XmlPullParser.END_DOCUMENT) {
                if (it.eventType != XmlPullParser.START_TAG) continue
                val title = it.getAttributeResourceValue(ANDROID_NS, "title", 0).takeIf { id -> id != 0 }
                    ?.let { id -> getString(id) }.orEmpty()
                when (it.name) {
                    "PreferenceCategory" -> {
                        // Categories read in document order; the settings they hold follow.
                        settingsRead = settings.size
                        onHeader(title)
                    }
                    "ListPreference" -> settings.add(
                        ListSetting(
                            key = it.getAttributeValue(ANDROID_NS, "key"),
                            title = title,
                            entries = resources.getStringArray(it.getAttributeResourceValue(ANDROID_NS, "entries", 0)),
                            values = resources.getStringArray(it.getAttributeResourceValue(ANDROID_NS, "entryValues", 0)),
                        )
                    )
                }
            }
        }
        return settings
    }

    private fun headerView(title: String) = PBDTextView(this).apply {
        text = title
        textSize = 13f
        val p = 16.dpToPx(context)
        setPadding(p, p, p, p / 2)
    }

    private fun rowView(setting: ListSetting): TextView = PBDTextView(this).apply {
        val p = 16.dpToPx(context)
        setPadding(p, p / 2, p, p / 2)
        textSize = 16f
        tag = setting.key
        fun refresh() {
            val current = ConfigManager.getString(setting.key)
            val index = setting.values.indexOf(current)
            text = setting.title + "\n" + (if (index >= 0) setting.entries[index] else current.orEmpty())
        }
        refresh()
        setOnClickListener {
            val checked = setting.values.indexOf(ConfigManager.getString(setting.key))
            AlertDialog.Builder(context)
                .setTitle(setting.title)
                .setSingleChoiceItems(setting.entries, checked) { dialog, which ->
                    select(setting, which)
                    refresh()
                    dialog.dismiss()
                }
                .show()
        }
    }

    /** Stores the [index]th value of [setting]; a new API host applies to the next request. */
    fun select(setting: ListSetting, index: Int) {
        val value = setting.values[index]
        if (ConfigManager.getString(setting.key) == value) return
        ConfigManager.set(setting.key, value)
        if (setting.key == "api_domain") LanguageConstants.baseUrl = value
        changed = true
        setResult(RESULT_TWEAKS_CHANGED)
    }

    fun settings(): List<ListSetting> = readSettings { }

    private fun showAdId() {
        lifecycleScope.launch {
            val id = withContext(Dispatchers.IO) {
                runCatching { AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).id }.getOrNull()
            }
            binding.tvAdID.text = "AdID: ${id.orEmpty()}"
        }
    }
}
