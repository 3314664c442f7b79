/*
 * Converts the single email navigation argument to and from a Bundle under the key "email".
 */
package pdb.app.login.email.verification

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The default is a two-character string of quotation marks, not an empty string.
 */
data class EmailVerificationFragmentArgs(
    val email: String = "\"\""
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @Suppress("DEPRECATION", "UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationFragmentArgs {
            bundle.classLoader = EmailVerificationFragmentArgs::class.java
                .classLoader
            return EmailVerificationFragmentArgs(
                if (bundle.containsKey("email")) {
                    // If the key is present but holds null, the read is rejected; if the key is
                    // absent, the read falls back to the constructor's default.
                    bundle.getString("email")
                        ?: throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                } else {
                    "\"\""
                }
            )
        }
    }
}
