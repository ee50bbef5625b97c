/*
 * Deletes an AirScout by id through the service, then either drops it from the list state or
 * reports the failure in a short snackbar.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import at.ac.almerex.airscout.model.AirScout
import at.ac.almerex.airscout.service.AirScoutsService

suspend fun deleteAirScout(service: AirScoutsService, airScout: AirScout, airScouts: MutableState<List<AirScout>>, snackbarHostState: SnackbarHostState) {
    service.deleteAirScout(airScout.id)
        .onSuccess {
            // Removes every entry with that id, so duplicate ids all disappear, and assigns a new
            // list so state readers see the change.
            airScouts.value = airScouts.value.filter { it.id != airScout.id }
        }
        .onFailure {
            snackbarHostState.showSnackbar(
                message = it.message ?: "Failed to delete AirScout",
                duration = SnackbarDuration.Short
            )
        }
}
