/*
 * Renders one AirScout as a card row with a text column and a delete icon. The button only reports
 * the click by passing this item's AirScout to onDeleteClick, so any confirmation or removal
 * happens in the caller. The labels come from LocalStrings, so they follow the provided language.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import at.ac.almerex.airscout.i18n.LocalStrings
import at.ac.almerex.airscout.model.AirScout

/**
 * One AirScout in the managed list: its name, the day it was added and a delete button that hands
 * the AirScout to onDeleteClick.
 */
@Composable
fun AirScoutItem(
    airScout: AirScout,
    onDeleteClick: (AirScout) -> Unit
) {
    val strings = LocalStrings.current

    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all width the icon does not need, which keeps the
            // delete button pinned to the row's end even for long names.
            Column(modifier = Modifier.weight(1f)) {
                Text(airScout.name, style = MaterialTheme.typography.titleMedium)
                // Only the date part of addedAt is put into the localised format string, so the
                // time of day never appears in the row.
                Text(
                    strings.manageAirScoutsAdded.format(airScout.addedAt.date.toString()),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The content description makes the icon-only button readable for accessibility
            // services.
            IconButton(onClick = { onDeleteClick(airScout) }) {
                Icon(Icons.Filled.Delete, contentDescription = strings.manageAirScoutsDelete)
            }
        }
    }
}
