/*
 * Holds one AirScout and, when invoked as a no-argument callback, writes it into the given
 * airScoutToDelete state.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.runtime.MutableState
import at.ac.almerex.airscout.model.AirScout

class SetAirScoutToDelete(
    private val airScout: AirScout,
    private val airScoutToDelete: MutableState<AirScout?>,
) : () -> Unit {
    override fun invoke() {
        airScoutToDelete.value = airScout
    }
}
