package unnamed

import pdb.app.network.Result
import pdb.app.repo.auth.OnBoardingData
import retrofit2.http.GET

/**
 * Community onboarding: which guides the user still gets.
 */
interface OnBoardingApi {
    @GET("/api/v2/onboarding/community")
    suspend fun fetchOnBoarding(): Result<OnBoardingData>
}
