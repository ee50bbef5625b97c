/*
 * Lets a freshly signed-in user register a first AirScout by token before the tabs appear. Token
 * text, scanner visibility, the in-flight flag and the error message are local state. While the
 * scanner is open it replaces the whole form, and a scan only fills the token field without
 * submitting it. Only a successful addAirScout or the skip button calls onOnboardingCompleted.
 */
package at.ac.almerex.airscout.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import at.ac.almerex.airscout.components.QrScanner
import at.ac.almerex.airscout.i18n.LocalStrings
import at.ac.almerex.airscout.service.AirScoutsService

import kotlinx.coroutines.launch

/**
 * Shown after a sign-in whose account has no AirScouts: adds the first one by its token, typed or
 * scanned, or skips. Either way onOnboardingCompleted leads on to the tabs.
 */
@Composable
fun OnboardingScreen(
    airScoutsService: AirScoutsService,
    onOnboardingCompleted: () -> Unit
) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    var token by remember { mutableStateOf("") }
    var showScanner by remember { mutableStateOf(false) }
    var isAdding by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // The early return skips the form while scanning. The remembered token and error are declared
    // above it, so they survive opening and closing the scanner.
    if (showScanner) {
        Box(modifier = Modifier.fillMaxSize()) {
            QrScanner(modifier = Modifier.fillMaxSize()) {
                // A scan overwrites whatever was typed and closes the scanner. The user still has
                // to press the add button.
                token = it
                showScanner = false
            }
            IconButton(
                onClick = { showScanner = false },
                modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)
            ) {
                Icon(Icons.Filled.Close, contentDescription = strings.scannerClose)
            }
        }
        return
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(strings.onboardingTitle, style = MaterialTheme.typography.headlineSmall)
        Text(strings.onboardingDescription, textAlign = TextAlign.Center)
        OutlinedTextField(
            value = token,
            onValueChange = { token = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(strings.addAirScoutToken) },
            trailingIcon = {
                IconButton(onClick = { showScanner = true }) {
                    Icon(Icons.Filled.QrCodeScanner, contentDescription = strings.addAirScoutScanQr)
                }
            },
            singleLine = true
        )
        // The button stays disabled for a blank token such as three spaces, and while a request
        // runs. So trim() below never sends an empty string.
        Button(
            onClick = {
                isAdding = true
                error = null
                scope.launch {
                    // addAirScout returns a Result. Success hands control back to App. Failure
                    // shows the exception's message, or the localised fallback if that message is
                    // null.
                    airScoutsService.addAirScout(token.trim())
                        .onSuccess { onOnboardingCompleted() }
                        .onFailure { error = it.message ?: strings.errorFailedAddAirScout }
                    // Runs after either outcome, so a failed attempt enables the button again.
                    isAdding = false
                }
            },
            enabled = token.isNotBlank() && !isAdding,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(strings.onboardingAddButton)
        }
        // Skipping uses the same callback as success. App then shows the tabs with no AirScout
        // added and checks again only after the next login.
        TextButton(onClick = onOnboardingCompleted) {
            Text(strings.onboardingSkip)
        }
        // Shown only after a failed attempt. It is cleared when the next attempt starts.
        error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }
    }
}
