/*
 * Serializable record of an AirScout with its id, name and time added.
 */
package at.ac.almerex.airscout.model

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class AirScout(
    val id: String,
    val name: String,
    val addedAt: LocalDateTime,
)
