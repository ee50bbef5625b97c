package at.ac.almerex.airscout.debug

/** Debug tooling is always disabled on Android. */
fun isDebugBuild(): Boolean = false
