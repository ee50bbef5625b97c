package at.ac.almerex.airscout.i18n

import java.util.Locale

/** The device's language code, for example "de" or "en". */
fun getSystemLanguage(): String = Locale.getDefault().language
