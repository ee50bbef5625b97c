/*
 * Builds the app's root Compose UI: one HTTP client and three services are created once from the
 * given settings and passed down to the screens. A one-time effect initialises the auth and
 * air-scout services, and the login state then decides between the login screen and the signed-in
 * area. After a login, a flag triggers a fetch of the user's air scouts, and an empty result sends
 * the user through onboarding first. The signed-in area is a bottom-bar scaffold with three tabs,
 * each with its own navigation stack, so back presses and re-selecting a tab act on the active
 * tab's stack.
 */
package at.ac.almerex.airscout

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import at.ac.almerex.airscout.navigation.PlatformBackHandler
import at.ac.almerex.airscout.navigation.rememberNavigationStack
import at.ac.almerex.airscout.routes.HomeTabContent
import at.ac.almerex.airscout.routes.LoginScreen
import at.ac.almerex.airscout.routes.MapTabContent
import at.ac.almerex.airscout.routes.OnboardingScreen
import at.ac.almerex.airscout.routes.profile.ProfileTabContent
import at.ac.almerex.airscout.service.AirScoutsService
import at.ac.almerex.airscout.service.AuthService
import at.ac.almerex.airscout.service.MeasurementService
import at.ac.almerex.airscout.theme.AppTheme

import com.russhwolf.settings.Settings

import kotlinx.coroutines.launch

@Composable
fun App(settings: Settings) {
    // remember keeps these instances across recompositions, so every screen keeps getting the same
    // client and services. The client is built first because AuthService and AirScoutsService both
    // take it together with the settings.
    val httpClient = remember { createHttpClient(settings) }
    val authService = remember { AuthService(httpClient, settings) }
    val airScoutsService = remember { AirScoutsService(httpClient, settings) }
    val measurementService = remember { MeasurementService(httpClient) }

    // Keyed on Unit, this runs once when App enters composition; both calls run one after the
    // other in the same coroutine, so auth init completes before air-scout init starts.
    LaunchedEffect(Unit) {
        authService.init()
        airScoutsService.init()
    }

    val scope = rememberCoroutineScope()

    AppTheme {
        // shouldCheckOnboarding is set only by the login callback below and cleared after the
        // check, so the air-scout fetch follows an explicit authentication rather than every
        // composition. A session that is logged in through init alone leaves both flags false and
        // goes straight to the tabs.
        var shouldCheckOnboarding by remember { mutableStateOf(false) }
        var showOnboarding by remember { mutableStateOf(false) }

        val user = authService.user
        if (authService.isLoggedIn.value && user != null) {
            // Keyed on the flag, this effect restarts whenever the flag changes; resetting it to
            // false restarts it once more, and the guard turns that run into a no-op. Example:
            // login sets true, the fetch yields an empty list, showOnboarding becomes true, the
            // flag returns to false.
            LaunchedEffect(shouldCheckOnboarding) {
                if (shouldCheckOnboarding) {
                    airScoutsService.fetchAndSetAirScouts()
                    showOnboarding = airScoutsService.airScouts.isEmpty()
                    shouldCheckOnboarding = false
                }
            }

            if (showOnboarding) {
                OnboardingScreen(
                    airScoutsService = airScoutsService,
                    onOnboardingCompleted = { showOnboarding = false }
                )
            } else {
                // These are remembered inside the else branch, so they are discarded while
                // onboarding or the login screen is shown, and the next entry starts on Home with
                // fresh stacks.
                var currentScreen by remember { mutableStateOf(AppScreen.Home) }
                val homeNavStack = rememberNavigationStack<HomeRoute>(HomeRoute.Main)
                val mapNavStack = rememberNavigationStack(MapRoute.Main)
                val profileNavStack = rememberNavigationStack(ProfileRoute.Main)

                // Only the active tab's stack is consulted, so the back handler is enabled just
                // when that tab has something to go back to.
                val canGoBack = when (currentScreen) {
                    AppScreen.Home -> homeNavStack.canGoBack
                    AppScreen.Map -> mapNavStack.canGoBack
                    AppScreen.Profile -> profileNavStack.canGoBack
                }

                PlatformBackHandler(enabled = canGoBack) {
                    when (currentScreen) {
                        AppScreen.Home -> homeNavStack.goBack()
                        AppScreen.Map -> mapNavStack.goBack()
                        AppScreen.Profile -> profileNavStack.goBack()
                    }
                }

                Scaffold(
                    bottomBar = {
                        NavigationBar {
                            // One item per AppScreen entry in declaration order, so adding an
                            // entry adds a tab, and the when blocks in this function must then
                            // cover it as well.
                            AppScreen.entries.forEach { screen ->
                                NavigationBarItem(
                                    selected = currentScreen == screen,
                                    onClick = {
                                        // Tapping the active tab again returns it to its root screen
                                        if (currentScreen == screen) {
                                            when (screen) {
                                                AppScreen.Home -> homeNavStack.popToRoot()
                                                AppScreen.Map -> mapNavStack.popToRoot()
                                                AppScreen.Profile -> profileNavStack.popToRoot()
                                            }
                                        } else {
                                            // Switching tabs leaves the other stacks as they are,
                                            // so each tab resumes where it was left.
                                            currentScreen = screen
                                        }
                                    },
                                    icon = { Icon(screen.icon, screen.title) },
                                    label = { Text(screen.title) }
                                )
                            }
                        }
                    }
                ) { innerPadding ->
                    Surface(
                        modifier = Modifier.fillMaxSize().padding(innerPadding),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        // The content lambda uses targetScreen rather than currentScreen, so the
                        // outgoing tab keeps drawing its own content during the cross-fade.
                        AnimatedContent(
                            targetState = currentScreen,
                            transitionSpec = { fadeIn() togetherWith fadeOut() }
                        ) { targetScreen ->
                            when (targetScreen) {
                                // user was read once and checked at the top of this branch, so a sign-out
                                // during this frame cannot make it null here.
                                AppScreen.Home -> HomeTabContent(
                                    navStack = homeNavStack,
                                    user = user,
                                    measurementService = measurementService
                                )
                                AppScreen.Map -> MapTabContent(navStack = mapNavStack)
                                // Logout runs in a coroutine from the scope remembered above; once
                                // isLoggedIn turns false, this whole branch leaves composition and
                                // LoginScreen takes over.
                                AppScreen.Profile -> ProfileTabContent(
                                    navStack = profileNavStack,
                                    user = user,
                                    airScoutsService = airScoutsService,
                                    onLogout = { scope.launch { authService.logout() } }
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // onAuthenticated only raises the flag; the fetch and the onboarding decision happen
            // in the effect above once the logged-in branch composes.
            LoginScreen(
                authService = authService,
                onAuthenticated = { shouldCheckOnboarding = true }
            )
        }
    }
}
