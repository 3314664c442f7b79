// Stand-in for play-services-auth's Google Sign-In (served only by Google's Maven), written from
// the app's callers; it is not the library's code. No Google account service runs here: the
// sign-in intent is answered by whoever handles ACTION_SIGN_IN (in tests, the test itself) with the
// chosen account's id token and email as extras, and getSignedInAccountFromIntent turns those into
// the served GoogleSignInAccount. An answer without them is a cancelled sign-in.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    const val EXTRA_ID_TOKEN = "idToken"
    const val EXTRA_EMAIL = "email"

    /** Status code of a sign-in the user cancelled. */
    const val SIGN_IN_CANCELLED = 12501

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(context)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val idToken = data?.getStringExtra(EXTRA_ID_TOKEN)
        val email = data?.getStringExtra(EXTRA_EMAIL)
        if (idToken.isNullOrEmpty() && email.isNullOrEmpty()) {
            return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
        }
        val id = email ?: idToken ?: ""
        // The served account's factory: id, id token, email, names, photo, expiry, an obfuscated id
        // (not empty) and the granted scopes.
        return Tasks.forResult(
            GoogleSignInAccount.zaa(id, idToken, email, null, null, null, null, 0L, id, emptySet<Scope>())
        )
    }
}

class GoogleSignInClient(private val context: Context) {
    /** Asks for an account; the answer goes back to the caller's onActivityResult. */
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(context.packageName)

    fun signOut(): Task<Void?> = Tasks.forResult(null)
}
