/*
 * Serializable request body that pairs an email with a password for login.
 */
package at.ac.almerex.airscout.service

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String
)
