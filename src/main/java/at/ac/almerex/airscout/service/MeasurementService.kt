/*
 * Fetches per-user measurement counts for the current local day from an HTTP API, either for all
 * users or for one organisation, and derives a user's rank, own count and the total from such a
 * list. Both fetch methods send a window from the start of today to the start of tomorrow in the
 * system time zone as ISO instant strings. Non-2xx statuses and thrown exceptions both come back
 * as Result.failure. The helper methods work on a list that has already been fetched.
 */
package at.ac.almerex.airscout.service

import at.ac.almerex.airscout.model.MeasurementUserCount
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

class MeasurementService(
    private val client: HttpClient
) {
    private fun todayStart(): Instant {
        val now = Clock.System.now()
        val today = now.toLocalDateTime(TimeZone.currentSystemDefault()).date
        return today.atStartOfDayIn(TimeZone.currentSystemDefault())
    }

    private fun todayEnd(): Instant {
        val now = Clock.System.now()
        val today = now.toLocalDateTime(TimeZone.currentSystemDefault()).date
        // The end bound is the next local midnight, so on days with a daylight-saving change the
        // window is not always 24 hours.
        val tomorrow = today.plus(1, DateTimeUnit.DAY)
        return tomorrow.atStartOfDayIn(TimeZone.currentSystemDefault())
    }

    suspend fun getMeasurementCountsPerUserToday(): Result<List<MeasurementUserCount>> {
        return try {
            val response = client.get("https://measurements.example/api/measurement/count-per-user") {
                parameter("from", todayStart().toString())
                parameter("to", todayEnd().toString())
            }

            // A non-2xx response is not parsed; only its status code is kept in the failure
            // message.
            if (response.status.value in 200..299) {
                val counts = response.body<List<MeasurementUserCount>>()
                Result.success(counts)
            } else {
                Result.failure(Exception("Server error: ${response.status.value}"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    suspend fun getMeasurementCountsPerUserOfOrgToday(organisationId: String?): Result<List<MeasurementUserCount>> {
        return try {
            val response = client.get("https://measurements.example/api/measurement/count-per-user-of-org") {
                // Ktor skips a parameter whose value is null, so a null organisationId sends no
                // organisation parameter.
                parameter("organisation", organisationId)
                parameter("from", todayStart().toString())
                parameter("to", todayEnd().toString())
            }

            if (response.status.value in 200..299) {
                val counts = response.body<List<MeasurementUserCount>>()
                Result.success(counts)
            } else {
                Result.failure(Exception("Server error: ${response.status.value}"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    fun calculateUserRanking(
        userId: String,
        counts: List<MeasurementUserCount>
    ): Pair<Int, Float>? {
        if (counts.isEmpty()) return null

        // The rank is the user's position in the list as received, so the ordering comes entirely
        // from the server response.
        val userIndex = counts.indexOfFirst { it.id == userId }
        if (userIndex == -1) return null

        val rank = userIndex + 1
        // For example, rank 3 among 12 entries gives 25.0, and rank 1 among 4 gives 25.0; lower
        // values are nearer the top.
        val percentage = (rank.toFloat() / counts.size.toFloat()) * 100f

        return Pair(rank, percentage)
    }

    fun getUserMeasurementCount(
        userId: String,
        counts: List<MeasurementUserCount>
    ): Long {
        // A user who is not in the list counts as 0 rather than null.
        return counts.find { it.id == userId }?.count ?: 0L
    }

    fun getTotalMeasurementCount(counts: List<MeasurementUserCount>): Long {
        return counts.sumOf { it.count }
    }
}
