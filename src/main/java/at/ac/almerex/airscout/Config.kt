package at.ac.almerex.airscout

/**
 * Where the app's requests go. While baseUrl is null every service calls its own host; once set
 * (scheme, host and port), every request goes there and keeps its path.
 */
object Config {
    var baseUrl: String? = null

    /** The real backend and the local one on this machine. */
    val presetUrls = listOf(
        "https://airscout.example",
        "http://127.0.0.1:8080",
    )
}
