/*
 * Keeps the sign-in form's fields, loading flag and error flag as local state and sends the
 * credentials to authService.login in a coroutine tied to this screen. The Boolean it returns
 * picks the outcome. True calls onAuthenticated, which in App starts the onboarding check. False
 * shows the error line. The loading flag disables the button, so one attempt must finish before
 * another can start.
 */
package at.ac.almerex.airscout.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import at.ac.almerex.airscout.debug.DebugBackendSelectorButton
import at.ac.almerex.airscout.debug.isDebugBuild
import at.ac.almerex.airscout.i18n.LocalStrings
import at.ac.almerex.airscout.service.AuthService

import kotlinx.coroutines.launch

/**
 * E-mail and password sign-in. A successful login calls onAuthenticated; a refused one shows the
 * error text.
 */
@Composable
fun LoginScreen(
    authService: AuthService,
    onAuthenticated: () -> Unit
) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Disables the button while a login request runs, so a second tap cannot start a parallel
    // request.
    var isLoading by remember { mutableStateOf(false) }
    var showError by remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        // On Android isDebugBuild() returns false, so the backend selector is not composed there.
        if (isDebugBuild()) {
            DebugBackendSelectorButton(modifier = Modifier.align(Alignment.TopEnd))
        }
        // spacedBy with CenterVertically puts 12dp between the children and centres the whole
        // group vertically instead of stacking it at the top.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(strings.loginTitle, style = MaterialTheme.typography.headlineSmall)
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(strings.loginEmail) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true
            )
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(strings.loginPassword) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            Button(
                onClick = {
                    isLoading = true
                    showError = false
                    scope.launch {
                        // Only the e-mail is trimmed, so surrounding spaces typed into it are
                        // dropped. The password is sent exactly as typed.
                        if (authService.login(email.trim(), password)) {
                            onAuthenticated()
                        } else {
                            showError = true
                        }
                        // Runs after both outcomes, so a refused login enables the button again
                        // for another try.
                        isLoading = false
                    }
                },
                enabled = !isLoading,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(strings.loginButton)
            }
            // Shown below the button only while a request is in flight.
            if (isLoading) {
                Text(strings.loginLoading)
            }
            if (showError) {
                Text(strings.loginError, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
