/*
 * Supplies the icon, title, URL hint and button labels for a backend-URL picker as top-level
 * composable lambdas, so each is created once and can be passed straight into slot parameters.
 */
package at.ac.almerex.airscout.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The tint is read from the active theme's error colour at composition time, so it follows theme
 * changes.
 */
internal val selectBackendIcon: @Composable (() -> Unit) = {
        Icon(
        imageVector = Icons.Default.Build,
        contentDescription = "Select backend URL",
        tint = MaterialTheme.colorScheme.error
    )
    }

internal val applyButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text("Apply")
    }

internal val cancelButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text("Cancel")
    }

internal val selectBackendTitle: @Composable (() -> Unit) = {
        Text("\uD83D\uDEE0 Select Backend URL")
    }

internal val urlPlaceholder: @Composable (() -> Unit) = {
        Text("http://192.168.x.x:8080")
    }
