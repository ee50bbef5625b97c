/*
 * Tests the QR scanner in the add dialog by drawing a picture into a temporary PNG and pointing
 * Camera.picturePath at it, so every camera frame is that picture. One case scans a link and
 * expects only its token in the field, and one scans a blank picture and expects nothing to be
 * filled. A third calls extractTokenFromQrCode directly on a plain token and on links.
 */
package at.ac.almerex.airscout

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick

import at.ac.almerex.airscout.camera.Camera
import at.ac.almerex.airscout.components.extractTokenFromQrCode

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes Robolectric draw and compress real bitmap pixels, which drawing a QR
 * code and decoding it again needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrScannerTest : AppTest() {
    /** A white picture for the camera, with a QR code of [content] where one is given. */
    private fun picture(content: String?): String {
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        // The requested 240 by 240 matrix matches the bitmap, and a true cell marks a dark module,
        // so each true cell becomes one black pixel.
        content?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 240, 240) }?.let { code ->
            for (x in 0 until 240) for (y in 0 until 240) if (code[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        // deleteOnExit removes the picture when the test JVM ends, not earlier, so the Camera stub
        // can keep reading the file for every frame.
        val file = File.createTempFile("camera", ".png").apply { deleteOnExit() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun scanFromTheAddDialog(picture: String) {
        // Camera reads this path again on every frame.
        Camera.picturePath = picture
        launch()
        signInAsAnna()
        compose.onNodeWithText("Profile").performClick()
        compose.onNodeWithText("Manage AirScouts").performClick()
        compose.onNodeWithContentDescription("Add AirScout").performClick()
        compose.onNodeWithContentDescription("Scan QR Code").performClick()
    }

    @Test
    fun scannedLinkFillsTheTokenFieldWithTheTokenAlone() {
        scanFromTheAddDialog(picture("https://airscout.example/add?token=AS-3002&source=qr"))
        // The link carries the token AS-3002 followed by &source=qr. Finding exactly AS-3002 shows
        // the rest of the query was dropped, and the missing Close Scanner button shows that the
        // scan closed the scanner.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("AS-3002")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Close Scanner").assertDoesNotExist()
    }

    @Test
    fun pictureWithoutACodeFillsNothing() {
        scanFromTheAddDialog(picture(null))
        // The camera flow emits about every 100 ms, so this allows several frames, none of them
        // holding a code, before the scanner is closed by hand.
        Thread.sleep(500)
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Close Scanner").performClick()
        // The token field stayed empty, so Add stays disabled.
        compose.onNodeWithText("Add").assertIsNotEnabled()
    }

    @Test
    fun tokenEndsAtTheFirstAmpersandOrHash() {
        // These cover a plain token, a token query value, and a value that is cut at & or #,
        // whichever comes first.
        assertEquals("AS-1", extractTokenFromQrCode("AS-1"))
        assertEquals("AS-1", extractTokenFromQrCode("https://a.example/add?token=AS-1"))
        assertEquals("AS-1", extractTokenFromQrCode("https://a.example/add?token=AS-1&b=2#c"))
        assertEquals("AS-1", extractTokenFromQrCode("https://a.example/add?token=AS-1#c&b=2"))
    }
}
