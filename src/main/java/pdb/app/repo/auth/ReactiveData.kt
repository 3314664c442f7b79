package pdb.app.repo.auth

import androidx.annotation.Keep

/**
 * An account pending deletion that can still be reactivated with auth until expireDate.
 */
@Keep
data class ReactiveData(
    val user: AuthUser,
    val deleteDate: Long,
    val expireDate: Long,
    val auth: String,
)
