/*
 * Forwards system back presses to onBack through the AndroidX Compose BackHandler while enabled is
 * true.
 */
package at.ac.almerex.airscout.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

@Composable
fun PlatformBackHandler(enabled: Boolean, onBack: () -> Unit) {
    BackHandler(enabled = enabled, onBack = onBack)
}
