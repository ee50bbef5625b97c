package at.ac.almerex.airscout

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario

import at.ac.almerex.airscout.backend.BackendStub
import at.ac.almerex.airscout.i18n.EnStrings
import at.ac.almerex.airscout.i18n.Strings

import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The app as it starts (MainActivity), against a fresh backend stand-in over the demo data. The
 * default width stays: a width qualifier over 320dp stalls Robolectric on text fields in dialogs.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "h720dp")
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub.load("stubs/demo-data.json").start()
        Config.baseUrl = backend.url
    }

    @After
    fun stopBackend() = backend.stop()

    protected fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    protected fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    protected fun waitForNoText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    protected fun signIn(email: String, password: String, strings: Strings = EnStrings) {
        waitForText(strings.loginButton)
        compose.onNodeWithText(strings.loginEmail).performTextInput(email)
        compose.onNodeWithText(strings.loginPassword).performTextInput(password)
        compose.onNodeWithText(strings.loginButton).performClick()
    }

    /** Signs Anna in (two AirScouts, rank 2 of 4 today) and waits for Home. */
    protected fun signInAsAnna() {
        signIn("anna@airscout.example", "anna-pass")
        waitForText("Hello, Anna!")
    }
}
