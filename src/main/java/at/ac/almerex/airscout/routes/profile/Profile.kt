/*
 * Routes the profile tab by the top entry of its NavigationStack. The main screen pushes
 * ManageAirScouts or Settings, and both of those screens call goBack. ProfileScreen shows the
 * signed-in user's account data and AirScouts. It starts from a copy of the service's list and
 * replaces it with the backend's answer. Logout is passed through unchanged from the caller.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import at.ac.almerex.airscout.ProfileRoute
import at.ac.almerex.airscout.i18n.LocalStrings
import at.ac.almerex.airscout.model.Role
import at.ac.almerex.airscout.model.User
import at.ac.almerex.airscout.navigation.NavigationStack
import at.ac.almerex.airscout.service.AirScoutsService

/**
 * Shows the profile tab's current route.
 */
@Composable
fun ProfileTabContent(
    navStack: NavigationStack<ProfileRoute>,
    user: User,
    airScoutsService: AirScoutsService,
    onLogout: () -> Unit
) {
    // The when must cover every ProfileRoute, so a new route fails to compile until it is handled
    // here.
    when (navStack.currentScreen) {
        // Switching to another route removes ProfileScreen from composition and drops its
        // remembered list. Returning to Main therefore rereads the service's list and fetches
        // again.
        ProfileRoute.Main -> ProfileScreen(
            user = user,
            airScoutsService = airScoutsService,
            onManageAirScouts = { navStack.navigate(ProfileRoute.ManageAirScouts) },
            onSettings = { navStack.navigate(ProfileRoute.Settings) },
            onLogout = onLogout
        )
        // ManageAirScoutsScreen gets the same service instance, so its changes go through the
        // service ProfileScreen reads when it is shown again.
        ProfileRoute.ManageAirScouts -> ManageAirScoutsScreen(
            airScoutsService = airScoutsService,
            onBack = { navStack.goBack() }
        )
        ProfileRoute.Settings -> SettingsScreen(onBack = { navStack.goBack() })
    }
}

@Composable
fun ProfileScreen(
    user: User,
    airScoutsService: AirScoutsService,
    onManageAirScouts: () -> Unit,
    onSettings: () -> Unit,
    onLogout: () -> Unit
) {
    val strings = LocalStrings.current
    // An exhaustive when over Role, so adding a role forces a label to be chosen here.
    val roleLabel = when (user.role) {
        Role.SUPERADMIN -> strings.roleSuperAdmin
        Role.ADMIN -> strings.roleAdmin
        Role.USER -> strings.roleUser
    }
    // The service's list first, then the backend's once it has answered.
    var airScouts by remember { mutableStateOf(airScoutsService.airScouts.toList()) }
    // Keyed on Unit, so the fetch runs once each time ProfileScreen enters composition. On failure
    // the copied list simply stays.
    LaunchedEffect(Unit) {
        // Writing a new list into the state is what triggers recomposition. toList stores a
        // separate list rather than the fetched collection itself.
        airScoutsService.fetchAndSetAirScouts().onSuccess { airScouts = it.toList() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // First and last name are joined with one space and no further formatting.
        Text("${user.firstName} ${user.lastName}", style = MaterialTheme.typography.headlineSmall)

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(strings.profileAccountInfo, style = MaterialTheme.typography.titleMedium)
                Text("${strings.profileEmail}: ${user.email}")
                Text("${strings.profileRole}: $roleLabel")
                Text("${strings.profileOrganisation}: ${user.organisation}")
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(strings.profileMyAirScouts, style = MaterialTheme.typography.titleMedium)
                // One line per AirScout. An empty list leaves the card showing only its heading.
                airScouts.forEach { Text(it.name) }
            }
        }

        Button(onClick = onManageAirScouts, modifier = Modifier.fillMaxWidth()) {
            Text(strings.profileManageAirScouts)
        }
        OutlinedButton(onClick = onSettings, modifier = Modifier.fillMaxWidth()) {
            Text(strings.profileSettings)
        }
        // Drawn in the error colour to mark signing out apart from the other buttons.
        OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) {
            Text(strings.profileLogout, color = MaterialTheme.colorScheme.error)
        }
    }
}

/**
 * Holds only placeholder text and a button that calls onBack, which the tab wires to goBack.
 */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    val strings = LocalStrings.current

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(strings.settingsTitle, style = MaterialTheme.typography.headlineSmall)
        Text(strings.settingsPlaceholder)
        Button(onClick = onBack) {
            Text(strings.settingsGoBack)
        }
    }
}
