/*
 * Starts a local backend loaded from a JSON data file and points the shared HTTP client at it. It
 * then launches MainActivity under Robolectric and reports the first screen. The order matters:
 * Config.baseUrl must be set before the activity starts, because every request's scheme, host and
 * port are rewritten from it. The screen is reported twice: its semantics texts are printed, then
 * the window is drawn into a bitmap and written to disk.
 */
package at.ac.almerex.airscout

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario

import at.ac.almerex.airscout.backend.BackendStub

import java.io.File

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): the backend stand-in on 127.0.0.1 over stubs/demo-data.json, and
 * MainActivity under Robolectric with Config.baseUrl pointed at it. Prints the texts of the first
 * screen and saves it as a PNG (-Dstart.png, target/start.png by default).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RobolectricConfig(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    /**
     * An empty compose rule attaches to whatever activity ActivityScenario launches, instead of
     * creating its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // The data file path comes from the start.data system property and falls back to the
        // relative demo file.
        val backend = BackendStub.load(System.getProperty("start.data", "stubs/demo-data.json")).start()
        // This is the app's Config object. The Robolectric annotation is imported under another
        // name to avoid the clash.
        Config.baseUrl = backend.url
        println("Backend stand-in at ${backend.url}")
        // use closes the scenario, ending the activity, before the backend is stopped below.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            println("The first screen shows:")
            // useUnmergedTree keeps each Text as its own node, so every text is listed separately
            // rather than merged into its parent.
            texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
            val png = File(System.getProperty("start.png", "target/start.png"))
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap matches the decor view's size at the device qualifiers above, so 360
                // by 740 dp at xhdpi.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Saved ${png.absolutePath}")
        }
        backend.stop()
    }

    /**
     * Walks the tree depth first, listing a node's own texts before those of its children in
     * order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}
