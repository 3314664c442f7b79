package pdb.app.testing

import kotlinx.coroutines.runBlocking
import pdb.app.common.UserContext
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import unnamed.AuthApi
import unnamed.LanguageConstants
import unnamed.saveLoginData

/** Signs in through the API with the code the stub sends, keeps the session and logs the user in. */
fun StubBackendTest.signIn(email: String): String = runBlocking {
    val api = LanguageConstants.retrofit().create(AuthApi::class.java)
    api.sendOauthEmailDigits(ReqBodySendEmailDigit(email).toRequestBody())
    val login = api.loginWithEmail(ReqBodyEmailCodeAuth(email, server.store.lastEmailCode(email)!!).toRequestBody())
    saveLoginData(login.data)
    UserContext.login(login.data.user.userID, login.data.user.userName)
    login.data.user.userID
}
