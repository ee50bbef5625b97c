/*
 * Serializable set of three roles: SUPERADMIN, ADMIN and USER.
 */
package at.ac.almerex.airscout.model

import kotlinx.serialization.Serializable

@Serializable
enum class Role {
    SUPERADMIN,
    ADMIN,
    USER
}
