/*
 * Supplies the English text for every key the Strings interface declares, as fixed values in a
 * singleton object. ProvideStrings returns it for AppLocale.EN, and LocalStrings falls back to it
 * when no provider sits above a composable. Because Strings declares each key as an abstract
 * property, leaving any key out here stops compilation. Several entries hold a %s slot and must be
 * formatted before display.
 */
package at.ac.almerex.airscout.i18n

/**
 * English localisation strings.
 * English is the default language provided by [LocalStrings].
 */
object EnStrings : Strings {
    /**
     * Reports AppLocale.EN so code holding only a Strings can tell its language; it has to agree
     * with the ProvideStrings branch that returns this object.
     */
    override val locale = AppLocale.EN

    // Bottom nav
    override val tabHome    = "Home"
    override val tabMap     = "Map"
    override val tabProfile = "Profile"

    // Login screen
    override val loginTitle    = "Welcome to AirScout"
    override val loginEmail    = "Email"
    override val loginPassword = "Password"
    override val loginButton   = "Login"
    override val loginLoading  = "Logging in..."
    override val loginError    = "Login failed. Please check your credentials."

    // Onboarding
    override val onboardingTitle       = "Welcome to AirScout!"
    override val onboardingDescription = "To get started, add your first AirScout device. You can scan the QR code on your device or enter the token manually."
    override val onboardingAddButton   = "Add Your First AirScout"
    override val onboardingSkip        = "Skip for now"

    // Home screen
    override val homeGreeting              = "Hello, %s!"
    override val homeSubtitle              = "Welcome back to AirScout"
    override val homeRefresh               = "Refresh"
    override val homeMeasurementsToday     = "Your Measurements Today"
    override val homeMeasurementsSubtitle  = "Keep up the good work!"
    override val homeGlobal                = "Global"
    override val homeGlobalRanking         = "Global Ranking"
    /**
     * The # is literal text and %s takes the rank, so formatting with 12 gives "Position #12 among
     * all AirScout users".
     */
    override val homeGlobalRankingSubtitle = "Position #%s among all AirScout users"
    override val homeNoData                = "No data"
    override val homeNoDataSubtitle        = "Start measuring to see your ranking!"
    override val homeOrganisation          = "Organisation"
    override val homeOrgMeasurementsToday  = "Organisation Measurements Today"
    override val homeOrgMeasurementsSubtitle = "Total measurements by your organisation"
    override val homeOrgRanking            = "Organisation Ranking"
    /**
     * Formatted the same way as homeGlobalRankingSubtitle, with the rank inside the organisation
     * filling the %s slot.
     */
    override val homeOrgRankingSubtitle    = "Position #%s within your organisation"
    override val homeEncouragement         = "🎉 Good work, you are doing great!"
    override val homeErrorStats            = "Failed to load global stats"

    // Profile screen
    override val profileManageAirScouts = "Manage AirScouts"
    override val profileMyAirScouts     = "My AirScouts"
    override val profileAccountInfo     = "Account Information"
    override val profileEmail           = "Email"
    override val profileRole            = "Role"
    override val profileOrganisation    = "Organisation"
    override val profileSettings        = "Settings"
    override val profileLogout          = "Logout"

    // Role labels
    override val roleSuperAdmin = "Super Admin"
    override val roleAdmin      = "Admin"
    override val roleUser       = "User"

    // Manage AirScouts screen
    override val manageAirScoutsTitle         = "Manage AirScouts"
    override val manageAirScoutsBack          = "Back"
    override val manageAirScoutsAdd           = "Add AirScout"
    override val manageAirScoutsDelete        = "Delete"
    /**
     * The backslash escapes keep the quotes inside the Kotlin string, so formatting with Kitchen
     * yields: Are you sure you want to delete "Kitchen"?
     */
    override val manageAirScoutsDeleteConfirm = "Are you sure you want to delete \"%s\"?"
    override val manageAirScoutsDeleteButton  = "Delete"
    override val manageAirScoutsCancel        = "Cancel"
    override val manageAirScoutsToken         = "AirScout Token"
    /**
     * Starts lowercase and holds a single %s slot, so it reads as a short fragment completed by a
     * formatted value.
     */
    override val manageAirScoutsAdded         = "added %s"

    // Add AirScout screen
    override val addAirScoutTitle  = "Add AirScout"
    override val addAirScoutToken  = "AirScout Token"
    override val addAirScoutAdd    = "Add"
    override val addAirScoutCancel = "Cancel"
    override val addAirScoutScanQr = "Scan QR Code"

    // Settings screen
    override val settingsTitle       = "Settings"
    override val settingsPlaceholder = "Settings content goes here"
    override val settingsGoBack      = "Go Back"

    // Errors
    override val errorFailedLoadAirScouts  = "Failed to load AirScouts"
    override val errorFailedAddAirScout    = "Failed to add AirScout"
    override val errorFailedDeleteAirScout = "Failed to delete AirScout"
    /**
     * Strings lists this key under its shared entries, while here it sits with the errors.
     * Overrides are matched by name, so the grouping has no effect.
     */
    override val scannerClose              = "Close Scanner"
}
