/*
 * Drives the Manage AirScouts screen as Anna: it opens the screen through the Profile tab, adds
 * devices through the add dialog, deletes one after confirming, and then changes the backend's
 * data directly so that only a refresh can show the change. Every step waits for text, because the
 * list changes only after the backend has answered.
 */
package at.ac.almerex.airscout

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown

import at.ac.almerex.airscout.backend.StubAirScout

import org.junit.Test

class ManageAirScoutsTest : AppTest() {
    private fun openManageAirScouts() {
        launch()
        signInAsAnna()
        compose.onNodeWithText("Profile").performClick()
        compose.onNodeWithText("Manage AirScouts").performClick()
        waitForText("Kitchen")
    }

    private fun add(token: String) {
        compose.onNodeWithContentDescription("Add AirScout").performClick()
        waitForText("AirScout Token")
        // The Add button is expected to be disabled while the token field is empty and enabled
        // once a token is typed.
        compose.onNodeWithText("Add").assertIsNotEnabled()
        compose.onNodeWithText("AirScout Token").performTextInput(token)
        compose.onNodeWithText("Add").assertIsEnabled().performClick()
    }

    @Test
    fun addsReportsDuplicatesDeletesAndRefreshes() {
        openManageAirScouts()
        add("AS-3001")
        waitForText("Garden")

        add("AS-1001")
        waitForText("AirScout with this token already exists")

        // Each row has its own Delete icon, so index 0 is the first row, which the confirmation
        // text below expects to be Kitchen.
        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        waitForText("Are you sure you want to delete \"Kitchen\"?")
        // The confirmation dialog can hold more than one node with the exact text Delete, so the
        // clickable one is picked.
        compose.onAllNodesWithText("Delete").filterToOne(hasClickAction()).performClick()
        waitForNoText("Kitchen")

        // This goes straight into BackendStub's list without the app knowing, so only a fresh GET
        // /api/airscout after the swipe can show it; the stub takes the name from the device whose
        // token is AS-3002.
        backend.data.airScouts += StubAirScout("9", "AS-3002", "u1", "2026-12-01T12:00:00")
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitForText("Office")
    }
}
