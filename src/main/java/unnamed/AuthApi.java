/*
 * Declares the Retrofit endpoints for account authentication: email and Google sign-in, digit
 * codes sent for email, token refresh, logout, binding and unbinding email and Google, account
 * deletion and reactivation, and listing linked auth accounts. Each method takes a Continuation
 * last, the Java form of a Kotlin suspend function, so callers invoke them from coroutines and
 * receive the response type named in the Continuation.
 */
package unnamed;

import okhttp3.RequestBody;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import pdb.app.network.Result;
import pdb.app.network.bean.NoDataResult;
import pdb.app.repo.auth.AuthAccountInfo;
import pdb.app.repo.auth.AuthResult;
import pdb.app.repo.auth.EmailResult;
import pdb.app.repo.auth.RefreshTokenResult;
import pdb.app.repo.auth.ReqBodyEmailCodeAuth;
import pdb.app.repo.auth.ReqBodyGoogleAuth;
import pdb.app.repo.auth.ReqBodySendEmailDigit;
import pdb.app.repo.user.ActiveAccountReqBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthApi {
  /**
   * In Retrofit, paths starting with a slash resolve from the host root and ignore any path in the
   * base URL, while paths without one, such as the oauth and token refresh calls, resolve relative
   * to the base URL.
   */
  @POST("/api/v2/email/bind/send_digits")
  Object sendEmailBindDigits(@Body ReqBodySendEmailDigit body, Continuation<? super NoDataResult> continuation);

  /**
   * The explicit JSON content type is sent with the RequestBody body for these oauth and google calls.
   */
  @POST("api/v2/oauth/email/send_digits")
  @Headers({"Content-Type: application/json"})
  Object sendOauthEmailDigits(@Body RequestBody body, Continuation<? super EmailResult> continuation);

  @POST("/api/v2/token_auth/data/confirm")
  Object confirmEmailCode(@Body ReqBodyEmailCodeAuth body, Continuation<? super NoDataResult> continuation);

  /**
   * The Authorization header value is passed in on each call, so the caller chooses which token is
   * sent for the refresh.
   */
  @POST("api/v2/token/refresh")
  Object refreshToken(@Header("Authorization") String authorization, Continuation<? super RefreshTokenResult> continuation);

  @DELETE("api/v2/user/logout")
  Object logout(Continuation<? super Unit> continuation);

  @POST("api/v2/oauth/email/login")
  @Headers({"Content-Type: application/json"})
  Object loginWithEmail(@Body RequestBody body, Continuation<? super AuthResult> continuation);

  @DELETE("/api/v2/email/bind")
  Object unbindEmail(Continuation<? super NoDataResult> continuation);

  /**
   * forever is sent as a query parameter, for example deleteAccount(true, c) requests
   * /api/v2/user?forever=true.
   */
  @DELETE("/api/v2/user")
  Object deleteAccount(@Query("forever") boolean forever, Continuation<? super NoDataResult> continuation);

  @POST("/api/v2/token_auth/google/bind")
  Object bindGoogle(@Body ReqBodyGoogleAuth body, Continuation<? super NoDataResult> continuation);

  @POST("api/v2/user/reactivate")
  Object reactivateAccount(@Body ActiveAccountReqBody body, Continuation<? super AuthResult> continuation);

  @GET("/api/v2/auths")
  Object getAuthAccounts(Continuation<? super Result<AuthAccountInfo>> continuation);

  /**
   * Unlike the other calls with a typed body, this one also forces the JSON Content-Type header.
   */
  @POST("/api/v2/email/bind/verify")
  @Headers({"Content-Type: application/json"})
  Object verifyEmailBind(@Body ReqBodyEmailCodeAuth body, Continuation<? super NoDataResult> continuation);

  @DELETE("/api/v2/token_auth/google/bind")
  Object unbindGoogle(Continuation<? super NoDataResult> continuation);

  @POST("/api/v2/token_auth/data/send_digits")
  Object sendTokenAuthDigits(@Body ReqBodySendEmailDigit body, Continuation<? super NoDataResult> continuation);

  @POST("/api/v2/token_auth/google")
  @Headers({"Content-Type: application/json"})
  Object loginWithGoogle(@Body RequestBody body, Continuation<? super AuthResult> continuation);
}
