/*
 * Waits 100 milliseconds, then asks the given FocusRequester to take focus.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestAddDialogFocus(addDialogFocusRequester: FocusRequester) {
    delay(100)
    addDialogFocusRequester.requestFocus()
}
