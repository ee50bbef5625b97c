package at.ac.almerex.airscout.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * CompositionLocal carrying the active [Strings] implementation.
 * Access from any composable with `LocalStrings.current`.
 */
val LocalStrings: ProvidableCompositionLocal<Strings> = compositionLocalOf<Strings> { EnStrings }

/**
 * Provides localised strings to all descendant composables.
 *
 * Wrap the root of the composition with this function:
 * ```kotlin
 * ProvideStrings {
 *     // all composables here can read LocalStrings.current
 * }
 * ```
 *
 * @param locale Locale to use. Defaults to [AppLocale.detect].
 */
@Composable
fun ProvideStrings(
    locale: AppLocale = AppLocale.detect(),
    content: @Composable () -> Unit,
) {
    // The when must cover every AppLocale entry, so a new entry fails to compile until it is
    // mapped here.
    val strings = when (locale) {
        AppLocale.EN -> EnStrings
        AppLocale.DE -> DeStrings
    }
    // Composables outside this provider read the compositionLocalOf default, EnStrings.
    CompositionLocalProvider(LocalStrings provides strings, content = content)
}
