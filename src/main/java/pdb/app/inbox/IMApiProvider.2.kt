package pdb.app.inbox

import pdb.app.im.api.IMAPI
import unnamed.LanguageConstants

object IMApiProvider : () -> IMAPI {
    /**
     * Each call runs create again, so every call returns its own IMAPI instance.
     */
    override fun invoke(): IMAPI = LanguageConstants.instance.retrofit().create(IMAPI::class.java)
}
