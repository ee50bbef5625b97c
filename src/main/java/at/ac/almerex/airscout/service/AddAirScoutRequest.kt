/*
 * Serializable request body carrying a single token, visible only within this module.
 */
package at.ac.almerex.airscout.service

import kotlinx.serialization.Serializable

@Serializable
internal data class AddAirScoutRequest(
    val token: String
)
