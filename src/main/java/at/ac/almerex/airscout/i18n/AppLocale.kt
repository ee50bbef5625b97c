package at.ac.almerex.airscout.i18n

/**
 * Supported languages for the AirScout app.
 */
enum class AppLocale(val code: String) {
    /**
     * Codes must be two lowercase letters, because matching compares only the first two lowercased
     * characters. A longer or uppercase code would never match.
     */
    EN("en"),
    DE("de");

    companion object {
        /**
         * Detects the device's system language and returns the matching AppLocale.
         * Falls back to [EN] if the device language is not supported.
         */
        fun detect(): AppLocale {
            val systemCode = getSystemLanguage()
            // For example, "de-AT" becomes "de" and gives DE, while "fr" or "" gives EN.
            return entries.firstOrNull { it.code == systemCode.lowercase().take(2) } ?: EN
        }

        /**
         * Returns the AppLocale for a given language code string.
         * Falls back to [EN] if the code is not supported.
         */
        fun fromCode(code: String): AppLocale =
            entries.firstOrNull { it.code == code.lowercase().take(2) } ?: EN
    }
}
