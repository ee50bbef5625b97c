/*
 * Shows live camera frames and turns the first QR code found in them into a token. QrScanner
 * collects Camera.frames(), keeps each frame in Compose state so the Box redraws it, and runs
 * decodeQrCode on it. The first non-null text ends the collection and goes through
 * extractTokenFromQrCode before reaching onScanned.
 */
package at.ac.almerex.airscout.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale

import at.ac.almerex.airscout.camera.Camera

import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Shows what the camera sees and looks for a QR code in each frame. The first code found is
 * handed to onScanned as its token; frames without one are passed over.
 */
@Composable
fun QrScanner(
    modifier: Modifier = Modifier,
    onScanned: (String) -> Unit
) {
    var frame by remember { mutableStateOf<Bitmap?>(null) }

    // The Unit key starts this effect once while QrScanner stays in composition. first() then
    // cancels the frame flow, so onScanned runs at most once and the shown frame stops updating.
    LaunchedEffect(Unit) {
        val text = Camera.frames()
            .map { frame = it; decodeQrCode(it) }
            .filterNotNull()
            .first()
        onScanned(extractTokenFromQrCode(text))
    }

    Box(modifier = modifier) {
        frame?.let {
            Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
    }
}

/** The text of the QR code in the picture, or null where there is none. */
private fun decodeQrCode(picture: Bitmap): String? {
    // getPixels fills packed ARGB ints row by row, with the width as the stride.
    val pixels = IntArray(picture.width * picture.height)
    picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
    val source = RGBLuminanceSource(picture.width, picture.height, pixels)
    return try {
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: ReaderException) {
        null
    }
}

/**
 * Returns the text after "token=" up to the first & or #, or the whole text if "token=" is absent;
 * "a?token=abc&b=1" gives "abc".
 */
fun extractTokenFromQrCode(scannedText: String): String {
    val tokenParam = "token="
    val startIndex = scannedText.indexOf(tokenParam)

    if (startIndex == -1) {
        return scannedText
    }

    val tokenStart = startIndex + tokenParam.length
    val rawToken = scannedText.substring(tokenStart)

    val ampersandIndex = rawToken.indexOf('&')
    val hashIndex = rawToken.indexOf('#')

    // For rawToken "abc#f&g", hashIndex is 3 and ampersandIndex is 5, so the token ends at 3.
    val tokenEnd = when {
        ampersandIndex != -1 && hashIndex != -1 -> minOf(ampersandIndex, hashIndex)
        ampersandIndex != -1 -> ampersandIndex
        hashIndex != -1 -> hashIndex
        else -> rawToken.length
    }

    return rawToken.take(tokenEnd)
}
