/*
 * Provides the German text for every key of the Strings contract as one singleton, so switching
 * language means swapping which Strings object is read rather than changing the screens. Most
 * values are plain constants, but those holding %s are format patterns whose placeholder must be
 * filled by whoever displays them. The rest can be shown as they are.
 */
package at.ac.almerex.airscout.i18n

/**
 * German translations for all UI strings.
 */
object DeStrings : Strings {

    /**
     * Ties this table to DE: AppLocale.fromCode("de-AT") lowercases the code and keeps two
     * letters, "de", so it resolves to this locale.
     */
    override val locale = AppLocale.DE

    // Tab navigation
    override val tabHome = "Startseite"
    override val tabMap = "Karte"
    override val tabProfile = "Profil"

    // Auth screen
    override val loginTitle = "Willkommen bei AirScout"
    override val loginEmail = "E-Mail"
    override val loginPassword = "Passwort"
    override val loginButton = "Anmelden"
    override val loginLoading = "Anmeldung läuft..."
    /**
     * Contains no %s, so no failure detail can be inserted into this message.
     */
    override val loginError = "Anmeldung fehlgeschlagen. Bitte überprüfen Sie Ihre Anmeldedaten."

    // Onboarding screen
    override val onboardingTitle = "Willkommen bei AirScout!"
    override val onboardingDescription = "Fügen Sie zunächst Ihr erstes AirScout-Gerät hinzu. Sie können den QR-Code auf Ihrem Gerät scannen oder den Token manuell eingeben."
    override val onboardingAddButton = "Ersten AirScout hinzufügen"
    override val onboardingSkip = "Vorerst überspringen"

    // Home screen
    override val homeGreeting = "Hallo, %s!"
    override val homeSubtitle = "Willkommen zurück bei AirScout"
    override val homeRefresh = "Aktualisieren"
    override val homeMeasurementsToday = "Deine Messungen heute"
    override val homeMeasurementsSubtitle = "Weiter so!"
    override val homeGlobal = "Global"
    override val homeGlobalRanking = "Globales Ranking"
    /**
     * Format pattern where the rank goes after the literal #, so a value of 3 renders "Position #3
     * unter allen AirScout-Nutzern".
     */
    override val homeGlobalRankingSubtitle = "Position #%s unter allen AirScout-Nutzern"
    override val homeNoData = "Keine Daten"
    override val homeNoDataSubtitle = "Starte Messungen, um dein Ranking zu sehen!"
    override val homeOrganisation = "Organisation"
    override val homeOrgMeasurementsToday = "Messungen der Organisation heute"
    override val homeOrgMeasurementsSubtitle = "Gesamtmessungen deiner Organisation"
    override val homeOrgRanking = "Organisations-Ranking"
    /**
     * Same shape as the global ranking text, so a rank of 12 gives "Position #12 innerhalb deiner
     * Organisation".
     */
    override val homeOrgRankingSubtitle = "Position #%s innerhalb deiner Organisation"
    override val homeEncouragement = "🎉 Gute Arbeit, weiter so!"
    override val homeErrorStats = "Globale Statistiken konnten nicht geladen werden"

    // Profile screen
    override val profileManageAirScouts = "AirScouts verwalten"
    override val profileMyAirScouts = "Meine AirScouts"
    override val profileAccountInfo = "Kontoinformationen"
    override val profileEmail = "E-Mail"
    override val profileRole = "Rolle"
    override val profileOrganisation = "Organisation"
    override val profileSettings = "Einstellungen"
    override val profileLogout = "Abmelden"

    // Role labels
    override val roleSuperAdmin = "Super-Admin"
    override val roleAdmin = "Admin"
    override val roleUser = "Benutzer"

    // Manage AirScouts screen
    override val manageAirScoutsTitle = "AirScouts verwalten"
    override val manageAirScoutsBack = "Zurück"
    override val manageAirScoutsAdd = "AirScout hinzufügen"
    override val manageAirScoutsDelete = "Löschen"
    /**
     * The quotes around %s are escaped so the filled-in value appears quoted. For example,
     * "Balkon" yields: Möchten Sie "Balkon" wirklich löschen?
     */
    override val manageAirScoutsDeleteConfirm = "Möchten Sie \"%s\" wirklich löschen?"
    /**
     * Kept as a key separate from manageAirScoutsDelete even though the German text is identical,
     * so each use can be reworded on its own.
     */
    override val manageAirScoutsDeleteButton = "Löschen"
    override val manageAirScoutsCancel = "Abbrechen"
    override val manageAirScoutsToken = "AirScout-Token"
    /**
     * Only the prefix is fixed here; the %s takes a ready-made string, so its layout is chosen
     * wherever the pattern is filled.
     */
    override val manageAirScoutsAdded = "hinzugefügt am %s"

    // Add AirScout screen
    override val addAirScoutTitle = "AirScout hinzufügen"
    override val addAirScoutToken = "AirScout-Token"
    override val addAirScoutAdd = "Hinzufügen"
    override val addAirScoutCancel = "Abbrechen"
    override val addAirScoutScanQr = "QR-Code scannen"

    // Settings screen
    override val settingsTitle = "Einstellungen"
    override val settingsPlaceholder = "Hier kommen die Einstellungen hin"
    override val settingsGoBack = "Zurück"

    // Error messages
    override val errorFailedLoadAirScouts = "AirScouts konnten nicht geladen werden"
    override val errorFailedAddAirScout = "AirScout konnte nicht hinzugefügt werden"
    override val errorFailedDeleteAirScout = "AirScout konnte nicht gelöscht werden"

    // QR Scanner
    override val scannerClose = "Scanner schließen"
}
