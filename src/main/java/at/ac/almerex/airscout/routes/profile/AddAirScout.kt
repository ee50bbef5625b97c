/*
 * Adds an AirScout by token through the service and reflects the result in UI state: success
 * appends the item to the observable list, failure shows a short snackbar.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import at.ac.almerex.airscout.model.AirScout
import at.ac.almerex.airscout.service.AirScoutsService

suspend fun addAirScout(service: AirScoutsService, tokenToAdd: String, airScouts: MutableState<List<AirScout>>, snackbarHostState: SnackbarHostState) {
    service.addAirScout(tokenToAdd)
        .onSuccess {
            // Appends the AirScout the service returned, not tokenToAdd; duplicates are not checked.
            airScouts.value = airScouts.value + it
        }
        .onFailure {
            // showSnackbar suspends until the snackbar is dismissed; a fixed text is used when the
            // exception has no message.
            snackbarHostState.showSnackbar(
                message = it.message ?: "Failed to add AirScout",
                duration = SnackbarDuration.Short
            )
        }
}
