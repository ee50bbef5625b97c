/*
 * Covers the onboarding screen that Ben reaches after signing in: adding a first AirScout by
 * token, first with a token that fails and then with a valid one, and skipping straight to the
 * tabs.
 */
package at.ac.almerex.airscout

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement

import org.junit.Assert.assertEquals
import org.junit.Test

/** Ben has no AirScouts, so his sign-in leads to onboarding. */
class OnboardingTest : AppTest() {
    private fun signInAsBen() {
        launch()
        signIn("ben@airscout.example", "ben-pass")
        waitForText("Welcome to AirScout!")
    }

    @Test
    fun addsTheFirstAirScoutByToken() {
        signInAsBen()
        compose.onNodeWithText("AirScout Token").performTextInput("AS-0000")
        compose.onNodeWithText("Add Your First AirScout").performClick()
        // BackendStub answers 404 when no device has the token, and the screen is expected to show
        // that status as a server error.
        waitForText("Server error: 404")

        compose.onNodeWithText("AirScout Token").performTextReplacement("AS-3001")
        compose.onNodeWithText("Add Your First AirScout").performClick()
        waitForText("Hello, Ben!")
        waitForNoText("Welcome to AirScout!")
        // The stub stores the session user's id as the owner, so this confirms the add ran under
        // Ben's session.
        assertEquals("u2", backend.data.airScouts.single { it.token == "AS-3001" }.owner)
    }

    @Test
    fun skipLeadsToTheTabs() {
        signInAsBen()
        compose.onNodeWithText("Skip for now").performClick()
        waitForNoText("Welcome to AirScout!")
        compose.onNodeWithText("Hello, Ben!").assertExists()
    }
}
