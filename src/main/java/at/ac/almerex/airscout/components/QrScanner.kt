package at.ac.almerex.airscout.components

fun extractTokenFromQrCode(scannedText: String): String {
    val tokenParam = "token="
    val startIndex = scannedText.indexOf(tokenParam)

    // Text without "token=" is returned whole and treated as the bare token.
    if (startIndex == -1) {
        return scannedText
    }

    val tokenStart = startIndex + tokenParam.length
    val rawToken = scannedText.substring(tokenStart)

    val ampersandIndex = rawToken.indexOf('&')
    val hashIndex = rawToken.indexOf('#')

    // The token ends at whichever of '&' or '#' comes first. For example, "?token=ab#x&y" gives
    // "ab".
    val tokenEnd = when {
        ampersandIndex != -1 && hashIndex != -1 -> minOf(ampersandIndex, hashIndex)
        ampersandIndex != -1 -> ampersandIndex
        hashIndex != -1 -> hashIndex
        else -> rawToken.length
    }

    return rawToken.take(tokenEnd)
}
