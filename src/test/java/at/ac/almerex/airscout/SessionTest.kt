/*
 * Covers the session from the first screen on: sign-in and the counts on Home, a refresh that
 * fails once the backend is gone, and a wrong password. It also covers a stored session that
 * survives relaunches until logout, or until a new backend does not know it. launch().use closes
 * each activity before the next one starts, so only the stored state carries over between
 * launches.
 */
package at.ac.almerex.airscout

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick

import at.ac.almerex.airscout.backend.BackendStub

import org.junit.Test

class SessionTest : AppTest() {
    @Test
    fun startShowsSignIn() {
        launch()
        waitForText("Welcome to AirScout")
        compose.onNodeWithText("Login").assertExists()
    }

    @Test
    fun signInShowsTodaysCountsAndRanks() {
        launch()
        signInAsAnna()
        // Today only: Clara 20, Anna 12, David 8, Ben 5; yesterday's measurements are not counted.
        waitForText("Position #2 among all AirScout users")
        compose.onNodeWithText("12").assertExists()
        // HTL Wien: Anna 12 and Ben 5.
        compose.onNodeWithText("17").assertExists()
        compose.onNodeWithText("Position #1 within your organisation").assertExists()
    }

    @Test
    fun refreshWithoutTheBackendShowsTheErrorCard() {
        launch()
        signInAsAnna()
        waitForText("Position #2 among all AirScout users")
        // With the server stopped, the next request cannot connect at all instead of getting an
        // HTTP status.
        backend.stop()
        compose.onNodeWithContentDescription("Refresh").performClick()
        waitForText("Failed to load global stats")
    }

    @Test
    fun wrongPasswordShowsTheError() {
        launch()
        signIn("anna@airscout.example", "wrong")
        waitForText("Login failed. Please check your credentials.")
    }

    @Test
    fun storedSessionIsRestoredUntilSignOut() {
        launch().use { signInAsAnna() }
        // Only a fresh /api/user/me with the stored session cookie can show the new name.
        backend.data.users[0] = backend.data.users[0].copy(firstName = "Annika")
        launch().use {
            waitForText("Hello, Annika!")
            compose.onNodeWithText("Profile").performClick()
            compose.onNodeWithText("Logout").performClick()
            // Logout should clear the stored session, which the third launch checks.
            waitForText("Login")
        }
        launch().use {
            waitForText("Login")
            waitForNoText("Hello, Annika!")
        }
    }

    @Test
    fun storedSessionThatTheBackendRefusesSignsOut() {
        launch().use { signInAsAnna() }
        // A new backend knows no session.
        backend.stop()
        // The new stub starts with no sessions and on a new free port, so Config.baseUrl has to
        // point at it again. The old cookie then gets 401, and the app is expected to fall back to
        // the sign-in screen.
        backend = BackendStub.load("stubs/demo-data.json").start()
        Config.baseUrl = backend.url
        launch().use { waitForText("Login") }
    }
}
