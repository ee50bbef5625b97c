/*
 * Keeps the sign-in session as Compose state and mirrors it in Settings under "isLoggedIn" and
 * "user_json", so a restart starts from the cached session. A login posts the credentials and then
 * fetches the current user, and only that user's arrival sets the flag. Each successful fetch
 * rewrites the cached user. Call init at startup to refresh a cached session, and logout clears
 * both the Settings keys and the state.
 */
package at.ac.almerex.airscout.service

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import at.ac.almerex.airscout.model.User
import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import java.io.IOException

class AuthService(
    private val client: HttpClient,
    private val settings: Settings
) {
    /**
     * Used only for the cached user in Settings, so stored JSON with extra fields still decodes.
     */
    private val json =  Json {
        ignoreUnknownKeys = true
    }

    /**
     * Read from Settings at construction, so the UI can show a session before any network call.
     */
    var isLoggedIn: MutableState<Boolean> = mutableStateOf(settings.getBoolean("isLoggedIn", false))

    var user by mutableStateOf<User?>(
        loadUserFromSettings()
    )

    private fun loadUserFromSettings(): User? {
        val userJson = settings.getString("user_json", "")
        // A missing key yields the "" default and so no user.
        if (userJson.isBlank()) return null
        return try {
            json.decodeFromString<User?>(userJson)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Does nothing unless a session is cached; a thrown error keeps the cached user and flag.
     */
    suspend fun init() {
        if(isLoggedIn.value) {
            try{
                val freshlyFetchedUser = fetchCurrentUser()
                if(freshlyFetchedUser != null) {
                    user = freshlyFetchedUser
                }
                else {
                    // fetchCurrentUser returns null when the server answers with a failure, so a
                    // refused refresh here ends the session; a network error is thrown and keeps it.
                    logout()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun login(email: String, password: String): Boolean {
        return try {
            val response: HttpResponse = client.post("https://airscout.example/api/auth/login") {
                contentType(ContentType.Application.Json)
                setBody(LoginRequest(email, password))
            }

            // A success status alone does not sign in; the user must also be fetched.
            if (response.status.value in 200..299) {
                val fetchedUser = fetchCurrentUser()
                if (fetchedUser != null) {
                    user = fetchedUser
                    println("user after login: $user")
                    // Written after fetchCurrentUser cached the user, so both keys are set
                    // together.
                    settings.putBoolean("isLoggedIn", true)
                    isLoggedIn.value = true
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun fetchCurrentUser(): User? {
        return try {
            val response: HttpResponse = client.get("https://airscout.example/api/user/me") {
                contentType(ContentType.Application.Json)
            }
            println("fetchCurrentUser response status: ${response.status.value}")
            println("response body: ${response.body<String>()}")
            if (response.status.value in 200..299) {
                val parsed: User = response.body<User>()
                println("parsed user: $parsed")
                // This cached copy is what loadUserFromSettings reads on the next start.
                settings.putString("user_json", json.encodeToString<User>(parsed))
                parsed
            } else {
                null
            }
        } catch (e: IOException) {
            // An unreachable server says nothing of the session, so the caller decides.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun logout() {
        try {
            client.post("https://airscout.example/api/auth/logout")
        } catch (e: Exception) {
            // The local session is cleared even if the server request fails
        }
        // With the keys removed, the next start reads the defaults: false and no user.
        settings.remove("isLoggedIn")
        settings.remove("user_json")
        user = null
        isLoggedIn.value = false
    }
}
