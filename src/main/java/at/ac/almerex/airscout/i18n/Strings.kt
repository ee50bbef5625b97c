package at.ac.almerex.airscout.i18n

/**
 * Interface defining all localised UI strings used in AirScout.
 *
 * ## Convention
 * - Screen-specific strings are prefixed with the screen name (e.g. [loginTitle]).
 * - Every language implementation must provide all keys.
 */
interface Strings {
    /**
     * Every implementation must override every member here; adding one breaks compilation until
     * both EnStrings and DeStrings define it.
     */
    val locale: AppLocale

    // Bottom navigation
    val tabHome: String
    val tabMap: String
    val tabProfile: String

    // Login screen
    val loginTitle: String
    val loginEmail: String
    val loginPassword: String
    val loginButton: String
    val loginLoading: String
    val loginError: String

    // Onboarding prompt
    val onboardingTitle: String
    val onboardingDescription: String
    val onboardingAddButton: String
    val onboardingSkip: String

    // Home screen
    val homeGreeting: String
    val homeSubtitle: String
    val homeRefresh: String
    val homeMeasurementsToday: String
    val homeMeasurementsSubtitle: String
    val homeGlobal: String
    val homeGlobalRanking: String
    val homeGlobalRankingSubtitle: String
    val homeNoData: String
    val homeNoDataSubtitle: String
    val homeOrganisation: String
    val homeOrgMeasurementsToday: String
    val homeOrgMeasurementsSubtitle: String
    val homeOrgRanking: String
    val homeOrgRankingSubtitle: String
    val homeEncouragement: String
    val homeErrorStats: String

    // Profile screen
    val profileManageAirScouts: String
    val profileMyAirScouts: String
    val profileAccountInfo: String
    val profileEmail: String
    val profileRole: String
    val profileOrganisation: String
    val profileSettings: String
    val profileLogout: String

    // Role labels
    val roleSuperAdmin: String
    val roleAdmin: String
    val roleUser: String

    // Manage AirScouts screen
    val manageAirScoutsTitle: String
    val manageAirScoutsBack: String
    val manageAirScoutsAdd: String
    /**
     * Kept distinct from manageAirScoutsDeleteButton, though both read "Delete" in English.
     */
    val manageAirScoutsDelete: String
    val manageAirScoutsDeleteConfirm: String
    val manageAirScoutsDeleteButton: String
    val manageAirScoutsCancel: String
    val manageAirScoutsToken: String
    val manageAirScoutsAdded: String

    // Add AirScout screen
    val addAirScoutTitle: String
    val addAirScoutToken: String
    val addAirScoutAdd: String
    val addAirScoutCancel: String
    val addAirScoutScanQr: String

    // Settings screen
    val settingsTitle: String
    val settingsPlaceholder: String
    val settingsGoBack: String

    // Shared / common
    val errorFailedLoadAirScouts: String
    val errorFailedAddAirScout: String
    val errorFailedDeleteAirScout: String
    /**
     * This is not an error message despite its group; it is the "Close Scanner" label.
     */
    val scannerClose: String
}
