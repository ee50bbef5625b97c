/*
 * Keeps an in-memory list of AirScout devices in step with a REST backend and mirrors it as JSON
 * in key-value Settings. init restores the list from Settings. The fetch, add and delete calls hit
 * the backend, and on a 2xx response they update the list and rewrite the stored JSON. A non-2xx
 * status or an exception before that update returns Result.failure and leaves both unchanged.
 * airScouts hands out the live list itself, so callers see later in-place changes.
 */
package at.ac.almerex.airscout.service

import at.ac.almerex.airscout.model.AirScout
import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class AirScoutsService(
    private val client: HttpClient,
    private val settings: Settings
) {

    /**
     * This instance is used only for the Settings copy, and ignoreUnknownKeys lets stored JSON
     * with extra fields still decode. Response bodies are decoded by the client's own
     * configuration instead.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Mutable state holding the list of AirScouts. Initialized from local storage or loaded on first fetch.
     */
    private var mutableAirScouts: MutableList<AirScout> = mutableListOf()

    /**
     * Current list of known AirScouts.
     */
    val airScouts: List<AirScout>
        get() = mutableAirScouts

    /**
     * Initializes the service by loading data from local storage.
     */
    suspend fun init() {
        // A null result (a missing, blank or undecodable entry) falls back to an empty list.
        mutableAirScouts = loadAirScoutsFromSettings()?.toMutableList() ?: mutableListOf()
    }

    /**
     * Fetches all AirScouts from the backend and keeps them as the current list.
     */
    suspend fun fetchAndSetAirScouts(
    ): Result<List<AirScout>> {
        val result = fetchAirScouts()

        if (result.isSuccess) {
            // fetchAirScouts has already cached and saved this list. Copying it again means the
            // returned list and the cached one become separate objects.
            mutableAirScouts = result.getOrThrow().toMutableList()
        }

        return result
    }

    /**
     * Fetches all AirScouts from the backend and stores them locally.
     */
    suspend fun fetchAirScouts(): Result<List<AirScout>> {
        return try {
            val response: HttpResponse = client.get("https://airscout.example/api/airscout")

            if (!response.status.isSuccess()) {
                // Returning early inside try skips both the cache update and the save. For
                // example, a 503 status yields the message "Server error: 503".
                return Result.failure(Exception("Server error: ${response.status.value}"))
            }

            val fetchedAirScouts: List<AirScout> = response.body()
            mutableAirScouts = fetchedAirScouts.toMutableList()

            saveAirScoutsToSettings(mutableAirScouts)
            // The success value is the cache list itself, so later add or delete calls change the
            // list the caller holds.
            Result.success(mutableAirScouts)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Deletes an AirScout device by its ID.
     */
    suspend fun deleteAirScout(airScoutId: String): Result<Unit> {
        return try {
            val response: HttpResponse = client.delete("https://airscout.example/api/airscout/$airScoutId")

            if (!response.status.isSuccess()) {
                return Result.failure(Exception("Server error: ${response.status.value}"))
            }

            // Remove from cache
            mutableAirScouts.removeAll { it.id == airScoutId }

            // Storage is rewritten even when removeAll matched no id.
            saveAirScoutsToSettings(mutableAirScouts)
            Result.success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Adds an AirScout device by token.
     */
    suspend fun addAirScout(airScoutToken: String): Result<AirScout> {
        return try {
            val response: HttpResponse = client.post("https://airscout.example/api/airscout") {
                contentType(ContentType.Application.Json)
                setBody(AddAirScoutRequest(airScoutToken))
            }

            if (!response.status.isSuccess()) {
                // A 409 status maps to a duplicate-token message, and every other non-2xx status
                // gets the generic one.
                if (response.status == HttpStatusCode.Conflict) {
                    return Result.failure(Exception("AirScout with this token already exists"))
                }
                return Result.failure(Exception("Server error: ${response.status.value}"))
            }

            val newAirScout: AirScout = response.body()
            // The server-returned device is appended at the end of the cache.
            mutableAirScouts.add(newAirScout)

            saveAirScoutsToSettings(mutableAirScouts)
            Result.success(newAirScout)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    private fun loadAirScoutsFromSettings(): List<AirScout>? {
        val airscoutsJson = settings.getString("airscouts_json", "")

        // A blank value, including the default for a missing key, returns null without attempting
        // to decode.
        if (airscoutsJson.isBlank()) return null

        return try {
            // Decoding as a nullable list lets a stored JSON null also yield null. Malformed JSON
            // is caught below and yields null too.
            json.decodeFromString<List<AirScout>?>(airscoutsJson)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun saveAirScoutsToSettings(airscouts: List<AirScout>) {
        val airscoutsJson = json.encodeToString(airscouts)
        // The whole list overwrites the single key that loadAirScoutsFromSettings reads.
        settings.putString("airscouts_json", airscoutsJson)
    }
}
