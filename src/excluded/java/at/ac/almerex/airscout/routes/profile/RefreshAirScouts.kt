/*
 * Suspending wrapper that passes the service, the refreshing flag, the list state and the snackbar
 * host to refresh unchanged and in the same order.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import at.ac.almerex.airscout.model.AirScout
import at.ac.almerex.airscout.service.AirScoutsService

suspend fun refreshAirScouts(service: AirScoutsService, isRefreshing: MutableState<Boolean>, airScouts: MutableState<List<AirScout>>, snackbarHostState: SnackbarHostState) {
    refresh(service, isRefreshing, airScouts, snackbarHostState)
}
