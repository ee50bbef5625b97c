/*
 * Immutable user record with name, email, role and organisation, made encodable and decodable by
 * kotlinx.serialization.
 */
package at.ac.almerex.airscout.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val role: Role,
    val organisation: String
)
