/*
 * Maps the palette onto Material 3 light and dark color schemes, then wraps content in
 * MaterialTheme with one of them, chosen by a flag that defaults to the system dark-mode setting.
 */
package at.ac.almerex.airscout.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Primary and secondary roles keep the light-mode Text as their "on" color, so text on the bright
 * green and blue stays dark, while background, surface and tertiary use the pale DarkText.
 */
private val DarkColorScheme = darkColorScheme(
    primary = DarkPrimary,
    onPrimary = Text,
    primaryContainer = DarkPrimary,
    onPrimaryContainer = Text,
    secondary = DarkSecondary,
    onSecondary = Text,
    secondaryContainer = DarkSecondary,
    onSecondaryContainer = Text,
    tertiary = DarkAccent,
    onTertiary = DarkText,
    background = DarkBackground,
    onBackground = DarkText,
    surface = DarkBackground,
    onSurface = DarkText,
    surfaceContainer = DarkBackground
)

/**
 * Roles not listed here, such as error, keep the Material 3 default light values.
 */
private val LightColorScheme = lightColorScheme(
    primary = Primary,
    onPrimary = Text,
    primaryContainer = Primary,
    onPrimaryContainer = Text,
    secondary = Secondary,
    onSecondary = Text,
    secondaryContainer = Secondary,
    onSecondaryContainer = Text,
    tertiary = Accent,
    onTertiary = Text,
    background = Background,
    onBackground = Text,
    surface = Background,
    onSurface = Text,
    surfaceContainer = Background
)

/**
 * Passing darkTheme explicitly overrides the system setting.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) {
        DarkColorScheme
    } else {
        LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
