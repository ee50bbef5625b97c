package at.ac.almerex.airscout.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember

/**
 * Navigationsstack für die App
 *
 * Verwaltet den Screen-Stack
 */
class NavigationStack<T>(initialScreen: T) {
    /**
     * The stack is never empty: it starts with initialScreen, and goBack and popToRoot always
     * leave the root, so last() cannot throw.
     */
    private val _stack = mutableStateListOf(initialScreen)

    val currentScreen: T
        get() = _stack.last()

    val canGoBack: Boolean
        get() = _stack.size > 1

    /**
     * Navigiert zu einem neuen Screen
     */
    fun navigate(screen: T) {
        _stack.add(screen)
    }

    /**
     * Navigiert zurück zum vorherigen Screen
     * @return true wenn zurück navigiert wurde, false wenn bereits am Root
     */
    fun goBack(): Boolean {
        return if (canGoBack) {
            _stack.removeLast()
            true
        } else {
            false
        }
    }

    /**
     * Navigiert zum Root Screen zurück
     */
    fun popToRoot() {
        // Keeps the bottom entry, so this does nothing when already at the root.
        while (_stack.size > 1) {
            _stack.removeLast()
        }
    }

    /**
     * Ersetzt den gesamten Stack durch den angegebenen Screen
     */
    fun replaceAll(screen: T) {
        _stack.clear()
        _stack.add(screen)
    }
}

@Composable
fun <T> rememberNavigationStack(initialScreen: T): NavigationStack<T> {
    // Created once per composition; initialScreen values passed on later recompositions are
    // ignored.
    return remember { NavigationStack(initialScreen) }
}
