/*
 * Shows the user's AirScouts in a list that refreshes once on entry and again on pull-to-refresh.
 * The user can add an AirScout by typing or scanning a token, and delete one after confirming. One
 * list state object is read by the LazyColumn, written by refresh, and handed to addAirScout and
 * deleteAirScout. One SnackbarHostState is shared the same way. The add dialog opens the
 * full-screen scanner, and the scanned text is written back into the dialog's token field.
 */
package at.ac.almerex.airscout.routes.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import at.ac.almerex.airscout.components.QrScanner
import at.ac.almerex.airscout.i18n.LocalStrings
import at.ac.almerex.airscout.model.AirScout
import at.ac.almerex.airscout.service.AirScoutsService

import kotlinx.coroutines.launch

/**
 * TopAppBar and PullToRefreshBox are experimental Material3 APIs, so the opt-in is needed for this
 * to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManageAirScoutsScreen(
    airScoutsService: AirScoutsService,
    onBack: () -> Unit
) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    // Remembered so the Scaffold's SnackbarHost, refresh and the add and delete helpers all use
    // the same host instance.
    val snackbar = remember { SnackbarHostState() }

    // The state object is kept as well as the delegate on the next line so it can be passed to the
    // helpers; writes through either show up in the list.
    val airScoutsState = remember { mutableStateOf(listOf<AirScout>()) }
    var airScouts by airScoutsState
    var isRefreshing by remember { mutableStateOf(false) }
    // A non-null value shows the delete confirmation for that AirScout, and null hides it.
    var airScoutToDelete by remember { mutableStateOf<AirScout?>(null) }
    var showAddDialog by remember { mutableStateOf(false) }
    var showScanner by remember { mutableStateOf(false) }
    // Shared by the text field, the scanner callback and the add button; a blank value disables
    // the add button.
    var newAirScoutToken by remember { mutableStateOf("") }
    // The same requester is attached to the token field and passed to requestAddDialogFocus, so it
    // must be remembered across recompositions.
    val addDialogFocusRequester = remember { FocusRequester() }

    // The indicator is set before the fetch and cleared only after the result is handled. On
    // failure, showSnackbar suspends until the snackbar is dismissed or times out, so the
    // indicator stays up until then. A null error message falls back to a fixed text.
    suspend fun refresh() {
        isRefreshing = true
        
        airScoutsService.fetchAndSetAirScouts().onSuccess {
            airScouts = it
        }.onFailure {
            snackbar.showSnackbar(it.message ?: "Failed to load AirScouts", duration = SnackbarDuration.Short)
        }

        isRefreshing = false
    }

    // Keyed on Unit, so it runs once when the screen enters composition and not on every
    // recomposition.
    LaunchedEffect(Unit) { refresh() }

    // Opened from the add dialog's trailing icon while showAddDialog stays true, so the add dialog
    // is still there with the scanned token when the scanner closes.
    if(showScanner) {
        // usePlatformDefaultWidth = false lets the dialog fill the whole screen instead of the
        // platform's default dialog width.
        Dialog(
            onDismissRequest = { showScanner = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // The scanned text replaces whatever was typed in the token field, and the
                    // scanner closes at once.
                    QrScanner(modifier = Modifier.fillMaxSize()) {
                        newAirScoutToken = it
                        showScanner = false
                    }
                    // Declared after the scanner inside the Box, so it is drawn on top of the
                    // camera view in the top-end corner.
                    IconButton(
                        onClick = { showScanner = false },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(16.dp)
                    ) {
                        Icon(Icons.Filled.Close, contentDescription = strings.scannerClose)
                    }
                }
            }
        }
    }

    // Use WindowInsets(top = 0.dp) to prevent automatic top padding
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(strings.manageAirScoutsTitle) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = strings.manageAirScoutsBack)
                    }
                },
                windowInsets = WindowInsets(
                    left = 0.dp
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            FloatingActionButton(onClick = { showAddDialog = true }) {
                // Only opens the dialog; the token field starts from whatever newAirScoutToken
                // holds, which is empty after any cancel, dismiss or add.
                Icon(Icons.Filled.Add, contentDescription = strings.manageAirScoutsAdd)
            }
        },
        contentWindowInsets = WindowInsets(top = 0.dp)
    ) { padding ->
        // Delete confirmation dialog
        airScoutToDelete?.let { airScout ->
            AlertDialog(
                onDismissRequest = { airScoutToDelete = null },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch {
                            // The AirScout comes from the let, so the coroutine still has it after
                            // airScoutToDelete is set to null on the next line. That closes the
                            // dialog without waiting for the delete.
                            deleteAirScout(airScoutsService, airScout, airScoutsState, snackbar)
                        }
                        airScoutToDelete = null
                    }) { Text(strings.manageAirScoutsDeleteButton) }
                },
                dismissButton = {
                    TextButton(onClick = { airScoutToDelete = null }) { Text(strings.manageAirScoutsCancel) }
                },
                title = { Text(strings.manageAirScoutsDelete) },
                text = { Text("Are you sure you want to delete \"${airScout.name}\"?") }
            )
        }

        // Add dialog
        if (showAddDialog) {
            // Dismissing clears the token so the next open starts with an empty field.
            AlertDialog(
                onDismissRequest = { showAddDialog = false; newAirScoutToken = "" },
                confirmButton = {
                    TextButton(
                        onClick = {
                            if (newAirScoutToken.isNotBlank()) {
                                // Copy the token before clearing the field, because the launched
                                // coroutine runs after newAirScoutToken is reset to "" on the next
                                // line.
                                val tokenToAdd = newAirScoutToken
                                // The dialog closes right away, before the add finishes, so the
                                // outcome can only reach the user through the list state and
                                // snackbar given to addAirScout.
                                showAddDialog = false
                                newAirScoutToken = ""
                                scope.launch {
                                    addAirScout(airScoutsService, tokenToAdd, airScoutsState, snackbar)
                                }
                            }
                        },
                        enabled = newAirScoutToken.isNotBlank()
                    ) {
                        Text(strings.addAirScoutAdd)
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showAddDialog = false; newAirScoutToken = "" }) {
                        Text(strings.addAirScoutCancel)
                    }
                },
                title = { Text(strings.addAirScoutTitle) },
                text = {
                    OutlinedTextField(
                        value = newAirScoutToken,
                        onValueChange = { newAirScoutToken = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(addDialogFocusRequester),
                        label = { Text(strings.addAirScoutToken) },
                        trailingIcon = {
                            IconButton(
                                onClick = { showScanner = true },
                                content = {
                                    Icon(Icons.Filled.QrCodeScanner, contentDescription = strings.addAirScoutScanQr)
                                }
                            )
                        },
                        singleLine = true
                    )
                    // Auto-focus the text field when dialog appears
                    LaunchedEffect(Unit) {
                        // The dialog leaves composition when showAddDialog is false, so this
                        // effect runs again each time the dialog is opened and focuses the field
                        // every time.
                        requestAddDialogFocus(addDialogFocusRequester)
                    }
                }
            )
        }

        // The indicator follows isRefreshing, which refresh sets. Each pull launches a new refresh
        // in the screen's scope.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                scope.launch { refresh() }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp)
            ) {
                // Keying rows by id keeps each row's state with its AirScout when the list is
                // replaced. LazyColumn requires keys to be unique, so two AirScouts with the same
                // id would fail here.
                items(
                    items = airScouts,
                    key = { it.id }
                ) { airScout ->
                    AirScoutItem(
                        airScout = airScout,
                        onDeleteClick = { airScoutToDelete = it }
                    )
                }
            }
        }
    }
}
