package at.ac.almerex.airscout

import com.russhwolf.settings.Settings

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.http.renderSetCookieHeader
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

private const val COOKIES_KEY = "cookies"

/**
 * The one client that every service shares: JSON bodies (unknown keys ignored), cookies kept in
 * [settings] so that a restarted app still has its session, and every request sent to
 * [Config.baseUrl] while that is set.
 */
fun createHttpClient(settings: Settings): HttpClient = HttpClient(OkHttp) {
    install(ContentNegotiation) {
        json(Json { ignoreUnknownKeys = true })
    }
    install(HttpCookies) {
        storage = SettingsCookiesStorage(settings)
    }
    install(BaseUrlRedirect)
}

/**
 * Replaces scheme, host and port with those of Config.baseUrl; the path and query stay. It runs
 * before the cookies are attached, so they belong to the host that is really called.
 */
private val BaseUrlRedirect = createClientPlugin("BaseUrlRedirect") {
    onRequest { request, _ ->
        Config.baseUrl?.let { baseUrl ->
            val base = Url(baseUrl)
            request.url.protocol = base.protocol
            request.url.host = base.host
            request.url.port = base.port
        }
    }
}

/**
 * Each cookie is also stored in settings as a line of the URL it came with and its Set-Cookie
 * header; the first use after a start restores them.
 */
private class SettingsCookiesStorage(private val settings: Settings) : CookiesStorage {
    private val cookies = AcceptAllCookiesStorage()
    private val lines = settings.getString(COOKIES_KEY, "").lines().filter { it.isNotEmpty() }.toMutableList()
    private var restored = false

    // Requests run at once, and none may go out before the stored cookies are back.
    private val mutex = Mutex()

    private suspend fun restore() {
        if (restored) return
        restored = true
        lines.forEach { cookies.addCookie(Url(it.substringBefore('\t')), parseServerSetCookieHeader(it.substringAfter('\t'))) }
    }

    override suspend fun get(requestUrl: Url): List<Cookie> = mutex.withLock {
        restore()
        cookies.get(requestUrl)
    }

    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) = mutex.withLock {
        restore()
        cookies.addCookie(requestUrl, cookie)
        // A cookie of the same name from the same host replaces the stored one.
        lines.removeAll {
            Url(it.substringBefore('\t')).host == requestUrl.host && it.substringAfter('\t').startsWith("${cookie.name}=")
        }
        lines += "$requestUrl\t${renderSetCookieHeader(cookie)}"
        settings.putString(COOKIES_KEY, lines.joinToString("\n"))
    }

    override fun close() = cookies.close()
}
