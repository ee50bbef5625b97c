package at.ac.almerex.airscout.debug

/** Debug tooling is always disabled on Android. */
actual fun isDebugBuild(): Boolean = false
