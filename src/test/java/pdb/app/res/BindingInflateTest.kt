/*
 * Checks the app's generated view bindings and R classes under Robolectric. One test scans
 * target/classes for each binding class with an inflate method and inflates it through a themed
 * activity's inflater, collecting failures by class name. Another test pins the ids a toast
 * binding resolves. The third compares each constant in the R$ sources under src/main/java with
 * the matching generated pdb.app.R class.
 */
package pdb.app.res

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.databinding.ToastLayoutBinding
import java.io.File

/**
 * Every view-binding class in the build that has an inflate() inflates its layout through it in a
 * themed activity (bind-only classes are bound through the layouts that include them).
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    /**
     * Lazy, so the activity is built on first use inside a running test. Its inflater carries the
     * activity's theme.
     */
    private val inflater by lazy {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().layoutInflater
    }

    @Test
    fun everyBindingInTheBuildInflatesAndFindsItsViews() {
        // Relative paths, resolved against the process's working directory.
        val classes = File("target/classes").walk()
            .filter { it.path.contains("/pdb/app/") && it.path.contains("/databinding/") && it.name.endsWith("Binding.class") }
            .map { it.relativeTo(File("target/classes")).path.removeSuffix(".class").replace('/', '.') }
            .filter { name -> Class.forName(name).methods.any { it.name == "inflate" } }
            .toList()
        // Stops a scan that finds nothing from passing the failure check vacuously.
        assertTrue(classes.isNotEmpty())
        // Each failure reports the class name and the innermost cause, found by following getCause
        // to the end. A reflective InvocationTargetException therefore reports the inflate error
        // it wraps.
        val failures = classes.mapNotNull { name ->
            runCatching { inflate(Class.forName(name)) }.exceptionOrNull()?.let { "$name: ${generateSequence(it) { e -> e.cause }.last()}" }
        }
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun toastLayoutBindsItsViewsByTheirPinnedIds() {
        val binding = ToastLayoutBinding.inflate(inflater)
        assertSame(binding.root, binding.toastLayout)
        // The values of pdb/app/base/R$id.java.
        assertSame(binding.icon, binding.root.findViewById(2131296755))
        assertSame(binding.singleContent, binding.root.findViewById(2131297380))
        assertSame(binding.contentRoot, binding.root.findViewById(2131296586))
    }

    @Test
    fun generatedRKeepsTheValuesOfTheRFiles() {
        // anim can't keep its type id under aapt 1 (see README); every other value stays.
        val constant = Regex("""public static final int (\w+) = (-?\d+);""")
        var checked = 0
        // R$anim.java is skipped. For other files the name gives the type, so R$id.java is checked
        // against pdb.app.R$id.
        val mismatches = File("src/main/java").walk().filter { it.name.startsWith("R$") && it.name != "R\$anim.java" }
            .flatMap { file ->
                val type = file.name.removePrefix("R$").removeSuffix(".java")
                val generated = Class.forName("pdb.app.R$$type")
                constant.findAll(file.readText()).mapNotNull { m ->
                    val (name, value) = m.destructured
                    // Counts every constant found, matched or not, for the lower bound checked at
                    // the end.
                    checked++
                    val actual = runCatching { generated.getField(name).getInt(null) }.getOrNull()
                    if (actual == value.toInt()) null else "$type.$name: $value != $actual"
                }
            }.toList()
        assertEquals(emptyList<String>(), mismatches)
        // Shows the regex really matched the sources, because a format it did not match would
        // leave mismatches empty.
        assertTrue(checked > 2000)
    }

    private fun inflate(cls: Class<*>): ViewBinding {
        val parent = FrameLayout(inflater.context)
        // The three-argument form is tried first, with attachToParent false, so layout params come
        // from the parent without attaching. The two-argument form, generated for merge-root
        // layouts, is next. The inflater-only form is the last fallback.
        val three = cls.methods.firstOrNull {
            it.name == "inflate" && it.parameterTypes.contentEquals(
                arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType),
            )
        }
        val two = cls.methods.firstOrNull {
            it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java))
        }
        val binding = when {
            three != null -> three.invoke(null, inflater, parent, false)
            two != null -> two.invoke(null, inflater, parent)
            else -> cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
        }
        return binding as ViewBinding
    }
}
