package pdb.app.inbox

import pdb.app.im.api.IMAPI
import unnamed.ApiClient

/**
 * Each call builds an IMAPI implementation from the shared Retrofit instance. (The first commit had
 * the same provider twice, as ImApiProvider and IMApiProvider.2.kt; IMApiProvider names this one.)
 */
object ImApiProvider : Function0<IMAPI> {
    override fun invoke(): IMAPI =
        ApiClient.retrofit.create<IMAPI>(IMAPI::class.java)
}

typealias IMApiProvider = ImApiProvider
