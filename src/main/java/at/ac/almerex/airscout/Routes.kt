/*
 * Declares the bottom bar's tabs and the route values each tab's navigation stack holds. A tab's
 * title is read from LocalStrings, so it can only be read inside a composable and follows the
 * provided language.
 */
package at.ac.almerex.airscout

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import at.ac.almerex.airscout.i18n.LocalStrings

/** The bottom bar's tabs, in the order they are shown. */
enum class AppScreen(val icon: ImageVector) {
    Home(Icons.Filled.Home),
    Map(Icons.Filled.Map),
    Profile(Icons.Filled.Person);

    val title: String
        @Composable get() = when (this) {
            Home -> LocalStrings.current.tabHome
            Map -> LocalStrings.current.tabMap
            Profile -> LocalStrings.current.tabProfile
        }
}

/**
 * Main is a single object, while each Detail carries an id, so two Details with different ids are
 * different routes.
 */
sealed interface HomeRoute {
    data object Main : HomeRoute
    data class Detail(val id: String) : HomeRoute
}

enum class MapRoute { Main }

/** The profile tab's root and its sub-screens. */
enum class ProfileRoute { Main, ManageAirScouts, Settings }
