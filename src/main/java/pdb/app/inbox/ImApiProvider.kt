package pdb.app.inbox

import pdb.app.im.api.IMAPI
import unnamed.ApiClient

object ImApiProvider : Function0<IMAPI> {
    /**
     * Each call builds an IMAPI implementation from the shared Retrofit instance.
     */
    override fun invoke(): IMAPI =
        ApiClient.retrofit.create<IMAPI>(IMAPI::class.java)
}
