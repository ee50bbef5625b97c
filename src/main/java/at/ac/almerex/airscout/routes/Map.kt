/*
 * Shows the map tab: MapTabContent picks the screen for the current route of the tab's navigation
 * stack, and MapScreen fills the available space with a web view of a hosted map page.
 */
package at.ac.almerex.airscout.routes

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import at.ac.almerex.airscout.MapRoute
import at.ac.almerex.airscout.navigation.NavigationStack
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewState

@Composable
fun MapTabContent(navStack: NavigationStack<MapRoute>){
    // Main is the only route handled, so it is the only screen this tab can show.
    when (navStack.currentScreen){
        MapRoute.Main -> MapScreen()
    }
}



@Composable
fun MapScreen() {
    // The dark query parameter comes from the system theme at composition, so the page is asked to
    // match the device theme.
    val state = rememberWebViewState("https://webapp.example/borderless/map?app=true&dark=${isSystemInDarkTheme()}")

    WebView(state, modifier = Modifier.fillMaxSize())
}
