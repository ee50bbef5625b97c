/*
 * Lets the user switch the backend base URL at runtime from a bug icon button. The button keeps a
 * remembered flag that shows the dialog. The dialog holds its own pending URL, starting from
 * Config.baseUrl, and writes it back to Config.baseUrl only when Apply is pressed, then calls
 * onApply and closes. Choosing a preset or typing a custom URL changes only the pending value, so
 * Cancel, tapping outside or the keyboard Done action closes without writing anything.
 */
package at.ac.almerex.airscout.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import at.ac.almerex.airscout.Config

/**
 * Icon button that opens a dialog for choosing the backend URL at runtime.
 */
@Composable
fun DebugBackendSelectorButton(
    modifier: Modifier = Modifier,
    onApply: () -> Unit = {},
) {
    // Held with remember, so it survives recomposition but resets to false if this composable
    // leaves the composition.
    val showDialog = remember { mutableStateOf(false) }

    IconButton(
        onClick = { showDialog.value = true },
        modifier = modifier,
    ) {
        Icon(
            imageVector = Icons.Default.BugReport,
            contentDescription = "Debug backend selector",
        )
    }

    // The dialog is composed only while the flag is true, so each opening starts with fresh
    // remembered state: the selection is read again from Config.baseUrl and the custom field is
    // empty.
    if (showDialog.value) {
        DebugBackendSelectorDialog(
            onDismiss = { showDialog.value = false },
            onApply = onApply,
        )
    }
}

@Composable
private fun DebugBackendSelectorDialog(
    onDismiss: () -> Unit,
    onApply: () -> Unit,
) {
    // Pending choice. If the current base URL is not in presetUrls, no radio button starts
    // checked, but Apply still writes that value back unchanged.
    val selectedUrl = remember { mutableStateOf(Config.baseUrl) }
    val customUrl = remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Backend URL") },
        text = {
            Column(modifier = Modifier.selectableGroup()) {
                // Selection is plain string equality, so a typed custom URL that exactly matches a
                // preset also checks that preset's radio button.
                Config.presetUrls.forEach { url ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = selectedUrl.value == url,
                                onClick = { selectedUrl.value = url },
                                role = Role.RadioButton,
                            )
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null so taps are handled only by the row's selectable
                        // modifier, giving one larger touch target with radio semantics.
                        RadioButton(
                            selected = selectedUrl.value == url,
                            onClick = null,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(url, style = MaterialTheme.typography.bodySmall)
                    }
                }

                Spacer(Modifier.height(12.dp))
                Text("Custom URL:", style = MaterialTheme.typography.labelMedium)
                Spacer(Modifier.height(4.dp))
                // The Done keyboard action only dismisses, so a typed URL is discarded unless
                // Apply is pressed.
                OutlinedTextField(
                    value = customUrl.value,
                    onValueChange = {
                        customUrl.value = it
                        // A non-blank custom URL replaces the preset selection
                        if (it.isNotBlank()) {
                            selectedUrl.value = it.trim()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("https://backend.example") },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { onDismiss() }),
                    singleLine = true,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = {
                Config.baseUrl = selectedUrl.value
                onApply()
                onDismiss()
            }) {
                // The enclosing button sets Config.baseUrl before calling onApply, so onApply
                // already sees the new URL, and only then closes the dialog.
                Text("Apply")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Leaves Config.baseUrl untouched. The pending selection is dropped as the dialog
                // leaves the composition.
                Text("Cancel")
            }
        },
    )
}
