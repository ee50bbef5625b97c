/*
 * Bundles today's measurement counts with global and organization rank data; the counts default to
 * zero and every rank field defaults to null.
 */
package at.ac.almerex.airscout.routes

data class HomeStats(
    val measurementsToday: Long = 0,
    val orgMeasurementsToday: Long = 0,
    val globalRankPosition: Int? = null,
    val globalTopPercentage: Float? = null,
    val orgRankPosition: Int? = null,
    val orgTopPercentage: Float? = null
)
