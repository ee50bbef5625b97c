/*
 * Camera stand-in. There is no camera here: this hands over, frame after frame, the picture in the
 * image file that the system property "airscout.camera.picture" names (or that a test sets in
 * picturePath). No file, or one that is no picture, gives no frames until one is there.
 */
package at.ac.almerex.airscout.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object Camera {
    var picturePath: String? = System.getProperty("airscout.camera.picture")

    private const val FRAME_MILLIS = 100L

    /** The camera's frames, about ten a second, for as long as they are collected. */
    fun frames(): Flow<Bitmap> = flow {
        while (true) {
            Thread.sleep(FRAME_MILLIS)
            picturePath?.let(::File)?.takeIf { it.isFile }?.readBytes()
                ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                ?.let { emit(it) }
        }
    }.flowOn(Dispatchers.IO)
}
