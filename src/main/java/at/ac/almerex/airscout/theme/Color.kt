/*
 * Fixed, fully opaque ARGB palette from which the theme builds its light and dark color schemes.
 */
package at.ac.almerex.airscout.theme

import androidx.compose.ui.graphics.Color

val Text = Color(0xFF030416)
val Background = Color(0xFFF8F8F8)
val Primary = Color(0xFF21C45D)
val Secondary = Color(0xFF3C83F6)
val Accent = Color(0xFF4AED85)

/**
 * Dark-mode counterparts of the light colors above, matched by name.
 */
val DarkText = Color(0xFFE8E9FC)
val DarkBackground = Color(0xFF191E24)
val DarkPrimary = Color(0xFF3BDE76)
val DarkSecondary = Color(0xFF0950C3)
val DarkAccent = Color(0xFF12B54D)
