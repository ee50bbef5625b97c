/*
 * Serializable pairing of an id with a Long count.
 */
package at.ac.almerex.airscout.model

import kotlinx.serialization.Serializable

@Serializable
data class MeasurementUserCount(
    val id: String,
    val count: Long,
)
