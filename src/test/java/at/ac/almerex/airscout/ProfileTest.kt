/*
 * Checks the Profile tab's account details and its nested Settings screen with both kinds of back
 * navigation. It also checks that the Map tab loads a web page whose URL ends in the dark flag,
 * and that a German locale switches the app to German texts. The map test finds the
 * android.webkit.WebView in the activity's view tree and reads the URL it was asked to load
 * through Robolectric's shadow.
 */
package at.ac.almerex.airscout

import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick

import at.ac.almerex.airscout.i18n.DeStrings

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

class ProfileTest : AppTest() {
    @Test
    fun profileShowsTheAccountAndOpensSettingsAndBack() {
        val scenario = launch()
        signInAsAnna()
        compose.onNodeWithText("Profile").performClick()
        waitForText("Anna Berger")
        compose.onNodeWithText("Email: anna@airscout.example").assertExists()
        compose.onNodeWithText("Role: Admin").assertExists()
        compose.onNodeWithText("Organisation: HTL Wien").assertExists()
        waitForText("Balcony")

        compose.onNodeWithText("Settings").performClick()
        waitForText("Settings content goes here")
        compose.onNodeWithText("Go Back").performClick()
        waitForText("Anna Berger")

        // The system back goes back within the active tab, and so does tapping that tab again.
        compose.onNodeWithText("Settings").performClick()
        waitForText("Settings content goes here")
        // This goes through the activity's back dispatcher, as the system back button would.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Anna Berger")
        compose.onNodeWithText("Settings").performClick()
        waitForText("Settings content goes here")
        compose.onNodeWithText("Profile").performClick()
        waitForText("Anna Berger")
    }

    @Test
    fun mapTabLoadsTheMapWithTheDarkFlag() {
        val scenario = launch()
        signInAsAnna()
        compose.onNodeWithText("Map").performClick()
        // The web view loads its URL in AndroidView's update step, so the UI has to be idle before
        // the view is looked up.
        compose.waitForIdle()
        var url: String? = null
        // lastLoadedUrl is the last URL passed to loadUrl, which Robolectric records rather than
        // fetching the page.
        scenario.onActivity { url = shadowOf(findWebView(it.window.decorView)).lastLoadedUrl }
        // The URL doubles as the assertion message, so a failure prints the whole loaded address.
        assertTrue(url!!, url!!.startsWith("https://webapp.example/borderless/map?") && url!!.endsWith("dark=false"))
    }

    /**
     * The +de qualifier adds a German locale to the class-level h720dp qualifier, and DeStrings
     * supplies the German labels that signIn looks for.
     */
    @Test
    @RobolectricConfig(qualifiers = "+de")
    fun germanDeviceShowsGermanTexts() {
        launch()
        signIn("anna@airscout.example", "anna-pass", DeStrings)
        waitForText("Startseite")
        compose.onNodeWithText("Karte").assertExists()
        compose.onNodeWithText("Profil").performClick()
        waitForText("Kontoinformationen")
        compose.onNodeWithText("Rolle: Admin").assertExists()
        compose.onNodeWithText("AirScouts verwalten").assertExists()
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null when there
     * is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
