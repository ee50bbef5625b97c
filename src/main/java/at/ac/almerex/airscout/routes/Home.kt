/*
 * Shows the home tab. A small route switch picks either the statistics screen or a detail screen
 * and cross-fades between them. The statistics screen asks MeasurementService for today's per-user
 * measurement counts, first across all users and then within the user's organisation. It folds the
 * derived counts, ranks and percentages into one HomeStats value held in Compose state. The
 * isLoading and error flags choose one of three views: a spinner, an error card or the stat cards.
 * The first load and the refresh button run the same sequence, so a change to one must also be
 * made to the other.
 */
package at.ac.almerex.airscout.routes

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import at.ac.almerex.airscout.HomeRoute
import at.ac.almerex.airscout.model.User
import at.ac.almerex.airscout.navigation.NavigationStack
import at.ac.almerex.airscout.service.MeasurementService

import kotlinx.coroutines.launch

/**
 * Renders whichever route is on top of navStack. A Detail route gets a back callback that pops the
 * stack.
 */
@Composable
fun HomeTabContent(
    navStack: NavigationStack<HomeRoute>,
    user: User,
    measurementService: MeasurementService
) {
    val currentRoute = navStack.currentScreen

    // When the target route changes, the old and new screens fade out and in together. The lambda
    // gets its own route argument, so the outgoing screen keeps drawing the route it was built for
    // during the fade. Leaving Main removes HomeScreen from composition, so coming back builds it
    // anew: its remembered state resets and the load runs again.
    AnimatedContent(
        targetState = currentRoute,
        transitionSpec = {
            fadeIn() togetherWith fadeOut()
        }
    ) { route ->
        when (route) {
            is HomeRoute.Main -> HomeScreen(user, measurementService)
            is HomeRoute.Detail -> HomeDetailScreen(
                id = route.id,
                onBack = { navStack.goBack() }
            )
        }
    }
}

/**
 * Loads today's statistics for user and shows them as cards. A spinner shows while loading, and an
 * error card shows when the global load fails or a call throws.
 */
@Composable
fun HomeScreen(
    user: User,
    measurementService: MeasurementService
) {
    // Scope tied to this composable's lifetime. Both the initial load and the refresh button
    // launch into it, so their coroutines are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Starts true so the very first frame shows the spinner rather than empty stats before the
    // effect has run.
    var isLoading by remember { mutableStateOf(true) }
    // Every update goes through copy on the current value. The global and organisation parts are
    // therefore merged rather than one replacing the other, and a part whose call fails keeps
    // whatever it held before.
    var stats by remember { mutableStateOf(HomeStats()) }
    // A non-null value means the error card replaces all stat cards, even when the organisation
    // data did load.
    var error by remember { mutableStateOf<String?>(null) }

    // Load data on screen load
    LaunchedEffect(Unit) {
        // The Unit key runs this once each time the screen enters composition, not on every
        // recomposition.
        scope.launch {
            isLoading = true
            error = null

            try {
                // Load global measurement counts (all users for accurate ranking)
                val globalResult = measurementService.getMeasurementCountsPerUserToday()

                // On success the same map feeds both the user's own count and the ranking. The
                // ranking may be null; position and percentage are then stored as null and the
                // ranking card shows "No data".
                globalResult.onSuccess { countsPerUser ->
                    // Get current user's count
                    val userCount = measurementService.getUserMeasurementCount(user.id, countsPerUser)

                    // Calculate global ranking
                    val globalRanking = measurementService.calculateUserRanking(user.id, countsPerUser)

                    stats = stats.copy(
                        measurementsToday = userCount,
                        globalRankPosition = globalRanking?.first,
                        globalTopPercentage = globalRanking?.second
                    )
                }

                // A failed global Result does not throw, so it is turned into the error message
                // here, and the organisation load below still runs.
                if (globalResult.isFailure) {
                    error = "Failed to load global stats"
                }

                // Load organization measurement counts
                val orgResult = measurementService.getMeasurementCountsPerUserOfOrgToday(user.organisation)

                // A failed organisation Result sets no error, so the organisation cards show
                // whatever values stats held before.
                orgResult.onSuccess { orgCountsPerUser ->
                    // Calculate organization ranking
                    val orgRanking = measurementService.calculateUserRanking(user.id, orgCountsPerUser)

                    // Get organization total
                    val orgTotal = measurementService.getTotalMeasurementCount(orgCountsPerUser)

                    // Reads stats after the global copy above has been applied, so the
                    // measurementsToday and global fields set there survive.
                    stats = stats.copy(
                        orgMeasurementsToday = orgTotal,
                        orgRankPosition = orgRanking?.first,
                        orgTopPercentage = orgRanking?.second
                    )
                }

            } catch (e: Exception) {
                // Catches exceptions thrown by any service call or inside the onSuccess blocks. An
                // exception without a message falls back to a fixed text.
                error = e.message ?: "Unknown error"
            } finally {
                // Runs on success, failed Result and exception alike, so the spinner always gives
                // way to either the error card or the content once the sequence ends.
                isLoading = false
            }
        }
    }

    // The whole column scrolls, so every card stays reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(12.dp)
        ,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Welcome header with refresh button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = "Hello, ${user.firstName}!",
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Welcome back to AirScout",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp
                )
            }
            // Repeats the load sequence from the effect above, with the same state updates and
            // error rules. Tapping while a load is still running starts a second coroutine, and
            // whichever finishes last writes the final stats and flags.
            IconButton(
                onClick = {
                    scope.launch {
                        isLoading = true
                        error = null

                        try {
                            // Reload global data
                            val globalResult = measurementService.getMeasurementCountsPerUserToday()
                            globalResult.onSuccess { countsPerUser ->
                                val userCount = measurementService.getUserMeasurementCount(user.id, countsPerUser)
                                val globalRanking = measurementService.calculateUserRanking(user.id, countsPerUser)

                                stats = stats.copy(
                                    measurementsToday = userCount,
                                    globalRankPosition = globalRanking?.first,
                                    globalTopPercentage = globalRanking?.second
                                )
                            }

                            if (globalResult.isFailure) {
                                error = "Failed to load global stats"
                            }

                            // Reload organization data
                            val orgResult = measurementService.getMeasurementCountsPerUserOfOrgToday(user.organisation)
                            orgResult.onSuccess { orgCountsPerUser ->
                                val orgRanking = measurementService.calculateUserRanking(user.id, orgCountsPerUser)
                                val orgTotal = measurementService.getTotalMeasurementCount(orgCountsPerUser)

                                stats = stats.copy(
                                    orgMeasurementsToday = orgTotal,
                                    orgRankPosition = orgRanking?.first,
                                    orgTopPercentage = orgRanking?.second
                                )
                            }
                        } catch (e: Exception) {
                            error = e.message ?: "Unknown error"
                        } finally {
                            isLoading = false
                        }
                    }
                }
            ) {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh")
            }
        }

        Spacer(Modifier.height(16.dp))

        // Loading takes precedence over error, and error over content, so old stats are hidden
        // while a refresh runs.
        if (isLoading) {
            // Loading state
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else if (error != null) {
            // Error state
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer
                )
            ) {
                // error is a delegated property and cannot be smart-cast after the null check, so
                // the fallback is there only to satisfy the type.
                Text(
                    text = error ?: "Error",
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onErrorContainer
                )
            }
        } else {
            // Content
            // User's measurements today
            StatCard(
                title = "Your Measurements Today",
                value = "${stats.measurementsToday}",
                subtitle = "Keep up the good work!"
            )

            Spacer(Modifier.height(20.dp))

            // Global Statistics Section
            Text(
                text = "Global",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Only the percentage is null-checked below; the position comes from the same ranking
            // pair, so the two are set or cleared together. toInt truncates, so 12.7 shows as "Top
            // 12%". The encouragement banner appears for percentages below 60, for example 45.0
            // but not 60.0.
            Spacer(Modifier.height(8.dp))

            // Global ranking
            stats.globalTopPercentage?.let { percentage ->
                StatCard(
                    title = "Global Ranking",
                    value = "Top ${percentage.toInt()}%",
                    subtitle = "Position #${stats.globalRankPosition} among all AirScout users",
                    showEncouragement = percentage < 60f
                )
            } ?: run {
                // let returns the Unit from StatCard, which is never null, so this branch runs
                // only when globalTopPercentage itself is null.
                StatCard(
                    title = "Global Ranking",
                    value = "No data",
                    subtitle = "Start measuring to see your ranking!"
                )
            }

            Spacer(Modifier.height(20.dp))

            // Organization Statistics Section
            Text(
                text = "Organisation",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // orgMeasurementsToday is the total summed over the organisation's map, not the user's
            // own share of it.
            Spacer(Modifier.height(8.dp))

            // Organization stats
            StatCard(
                title = "Organisation Measurements Today",
                value = "${stats.orgMeasurementsToday}",
                subtitle = "Total measurements by your organisation"
            )

            Spacer(Modifier.height(12.dp))

            // Organization ranking
            stats.orgTopPercentage?.let { percentage ->
                StatCard(
                    title = "Organisation Ranking",
                    value = "Top ${percentage.toInt()}%",
                    subtitle = "Position #${stats.orgRankPosition} within your organisation"
                )
            } ?: run {
                // As with the global card, this fallback runs only when orgTopPercentage is null.
                // The organisation ranking card never passes showEncouragement, so it never shows
                // the banner.
                StatCard(
                    title = "Organisation Ranking",
                    value = "No data",
                    subtitle = "Start measuring to see your ranking!"
                )
            }
        }
    }
}

/**
 * Draws a centred card holding a title, a large value and a subtitle. showEncouragement adds a
 * highlighted banner underneath and defaults to off, so in this file only the global ranking card
 * can turn it on.
 */
@Composable
private fun StatCard(
    title: String,
    value: String,
    subtitle: String,
    showEncouragement: Boolean = false
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = value,
                fontSize = 36.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )

            Spacer(Modifier.height(4.dp))

            Text(
                text = subtitle,
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )

            // The extra spacer sits inside the condition, so cards without the banner end directly
            // after the subtitle.
            if (showEncouragement) {
                Spacer(Modifier.height(12.dp))
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                ) {
                    Text(
                        text = "\uD83D\uDCAA Keep measuring to improve your ranking!",
                        modifier = Modifier.padding(12.dp),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }
            }
        }
    }
}

/**
 * Shows a heading and the id passed in from the Detail route. safeContentPadding keeps the text
 * clear of system bars and display cutouts.
 */
@Composable
fun HomeDetailScreen(
    id: String,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeContentPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Detail Screen",
            fontSize = 24.sp
        )
        Spacer(Modifier.height(16.dp))
        // Prints the id exactly as received, with no lookup or formatting.
        Text("Item ID: $id")
    }
}
