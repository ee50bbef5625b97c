package at.ac.almerex.airscout

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import at.ac.almerex.airscout.i18n.ProvideStrings

import com.russhwolf.settings.SharedPreferencesSettings

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session, the cached user and AirScouts, and the session cookie live here.
        val settings = SharedPreferencesSettings(getSharedPreferences("airscout", MODE_PRIVATE))
        setContent {
            ProvideStrings { App(settings) }
        }
    }
}
