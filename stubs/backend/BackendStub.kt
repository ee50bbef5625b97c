/*
 * Stand-in for the app's backend (the airscout and measurements APIs), which can't be had here:
 * a small HTTP server on 127.0.0.1 with the calls that AuthService, AirScoutsService and
 * MeasurementService make, working on the data it is given (see stubs/demo-data.json).
 */
package at.ac.almerex.airscout.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
data class StubUser(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val role: String,
    val organisation: String,
)

/** A device that can be added by its token. */
@Serializable
data class StubDevice(val token: String, val name: String)

/** A device that a user has added. */
@Serializable
data class StubAirScout(val id: String, val token: String, val owner: String, val addedAt: String)

/** One user's measurements, each given as how many seconds before the server's start it was taken. */
@Serializable
data class StubMeasurements(val user: String, val secondsAgo: List<Long>)

@Serializable
class BackendData(
    val users: MutableList<StubUser>,
    val devices: List<StubDevice>,
    val airScouts: MutableList<StubAirScout> = mutableListOf(),
    val measurements: List<StubMeasurements> = emptyList(),
)

@Serializable
private data class Credentials(val email: String, val password: String)

@Serializable
private data class TokenBody(val token: String)

@Serializable
private data class UserView(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val role: String,
    val organisation: String,
)

@Serializable
private data class AirScoutView(val id: String, val name: String, val addedAt: String)

@Serializable
private data class UserCount(val id: String, val count: Long)

class BackendStub(val data: BackendData, port: Int = 0) {
    private val json = Json { ignoreUnknownKeys = true }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val sessions = ConcurrentHashMap<String, String>()
    private val startedAt = Instant.now()
    private val measurements = data.measurements.flatMap { m -> m.secondsAgo.map { m.user to startedAt.minusSeconds(it) } }

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                synchronized(data) { handle(exchange) }
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 400, null)
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val query = queryOf(exchange)
        when {
            method == "POST" && path == "/api/auth/login" -> {
                val credentials = json.decodeFromString<Credentials>(body(exchange))
                val user = data.users.find { it.email.equals(credentials.email, ignoreCase = true) && it.password == credentials.password }
                if (user == null) return send(exchange, 401, null)
                val session = UUID.randomUUID().toString()
                sessions[session] = user.id
                exchange.responseHeaders.add("Set-Cookie", "SESSION=$session; Path=/; HttpOnly")
                send(exchange, 200, view(user))
            }
            method == "POST" && path == "/api/auth/logout" -> {
                sessionOf(exchange)?.let { sessions.remove(it) }
                send(exchange, 200, null)
            }
            path.startsWith("/api/measurement/count-per-user") -> {
                val from = Instant.parse(query.getValue("from"))
                val to = Instant.parse(query.getValue("to"))
                val users = when (path) {
                    "/api/measurement/count-per-user" -> data.users
                    "/api/measurement/count-per-user-of-org" -> data.users.filter { it.organisation == query["organisation"] }
                    else -> return send(exchange, 404, null)
                }.map { it.id }.toSet()
                val counts = measurements
                    .filter { (user, at) -> user in users && !at.isBefore(from) && at.isBefore(to) }
                    .groupingBy { it.first }.eachCount()
                    .map { (user, count) -> UserCount(user, count.toLong()) }
                    .sortedByDescending { it.count }
                send(exchange, 200, json.encodeToJsonElement(counts))
            }
            else -> {
                // Everything else belongs to the signed-in user.
                val user = sessionOf(exchange)?.let { sessions[it] }?.let { id -> data.users.find { it.id == id } }
                    ?: return send(exchange, 401, null)
                handleUser(exchange, method, path, user)
            }
        }
    }

    private fun handleUser(exchange: HttpExchange, method: String, path: String, user: StubUser) {
        when {
            method == "GET" && path == "/api/user/me" -> send(exchange, 200, view(user))
            method == "GET" && path == "/api/airscout" ->
                send(exchange, 200, json.encodeToJsonElement(data.airScouts.filter { it.owner == user.id }.map(::view)))
            method == "POST" && path == "/api/airscout" -> {
                val token = json.decodeFromString<TokenBody>(body(exchange)).token
                if (data.devices.none { it.token == token }) return send(exchange, 404, null)
                if (data.airScouts.any { it.token == token }) return send(exchange, 409, null)
                val added = StubAirScout(
                    id = UUID.randomUUID().toString(),
                    token = token,
                    owner = user.id,
                    addedAt = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString(),
                )
                data.airScouts += added
                send(exchange, 201, json.encodeToJsonElement(view(added)))
            }
            method == "DELETE" && path.startsWith("/api/airscout/") -> {
                val id = path.removePrefix("/api/airscout/")
                val removed = data.airScouts.removeIf { it.id == id && it.owner == user.id }
                send(exchange, if (removed) 204 else 404, null)
            }
            else -> send(exchange, 404, null)
        }
    }

    private fun view(user: StubUser) = json.encodeToJsonElement(
        UserView(user.id, user.firstName, user.lastName, user.email, user.role, user.organisation)
    )

    private fun view(airScout: StubAirScout) =
        AirScoutView(airScout.id, data.devices.first { it.token == airScout.token }.name, airScout.addedAt)

    private fun body(exchange: HttpExchange) = exchange.requestBody.readBytes().decodeToString()

    private fun queryOf(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8)
        }

    private fun sessionOf(exchange: HttpExchange): String? =
        exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.firstOrNull { it.startsWith("SESSION=") }?.removePrefix("SESSION=")

    private fun send(exchange: HttpExchange, status: Int, body: JsonElement?) {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1)
            return
        }
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** A server on a free port of 127.0.0.1 over the data in [file]; call start(). */
        fun load(file: String, port: Int = 0) =
            BackendStub(Json.decodeFromString<BackendData>(File(file).readText()), port)
    }
}
