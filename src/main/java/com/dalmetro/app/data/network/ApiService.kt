package com.dalmetro.app.data.network

import com.dalmetro.app.config.WHVEndpoints
import com.dalmetro.app.data.service.UserReview
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Typed JSON API to the same backend as WHVNetworkService. Paths start with a slash and so resolve
 * against the host root of the base URL; a null query value is left out of the URL.
 */
interface ApiService {

    // ── App ────────────────────────────────────────────────────────────────────

    @GET("/api/v2/whv/config")
    suspend fun getGlobalConfig(): GlobalConfigResponse

    @GET("/api/v2/whv/release-notes")
    suspend fun getReleaseNotes(): ReleaseNotesResponse

    @GET("/api/v2/whv/popup")
    suspend fun getAdPopup(): AdPopupResponse

    @POST("/api/v2/whv/popup/{id}/impression")
    suspend fun trackAdPopupImpression(@Path("id") id: String): BaseResponse

    @POST("/api/v2/whv/popup/{id}/click")
    suspend fun trackAdPopupClick(@Path("id") id: String): BaseResponse

    // ── Home, journey, simulator, assessment ───────────────────────────────────

    @GET("/api/v2/whv/countdown")
    suspend fun getWhvCountdown(): WhvCountdownResponse

    @GET("/api/v2/whv/news")
    suspend fun getWhvNews(@Query("limit") limit: Int, @Query("page") page: Int): WhvNewsResponse

    @GET("/api/v2/whv/journey/progress")
    suspend fun getJourneyProgress(): JourneyProgressResponse

    @POST("/api/v2/whv/journey/progress")
    suspend fun updateJourneyProgress(@Body body: JourneyProgressRequest): BaseResponse

    @POST(WHVEndpoints.SIMULATOR_SUBMIT)
    suspend fun submitSimulatorResult(@Body body: SimulatorSubmitRequest): SimulatorSubmitResponse

    @POST("/api/v2/whv/assessment/evaluate")
    suspend fun evaluateAssessment(@Body body: AssessmentEvaluateRequest): AssessmentEvaluateResponse

    // ── Community ──────────────────────────────────────────────────────────────

    @GET(WHVEndpoints.COMMUNITY_POSTS)
    suspend fun getCommunityPosts(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("category") category: String?,
        @Query("country") country: String?,
    ): WhvCommunityListResponse

    @POST(WHVEndpoints.COMMUNITY_CREATE)
    suspend fun submitPost(@Body body: WhvSubmitPostRequest): SubmitPostResponse

    @GET("${WHVEndpoints.COMMUNITY_POSTS}/{postId}/comments")
    suspend fun getComments(
        @Path("postId") postId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): WhvCommentsResponse

    @POST("${WHVEndpoints.COMMUNITY_POSTS}/{postId}/comments")
    suspend fun submitComment(
        @Path("postId") postId: String,
        @Body body: WhvSubmitCommentRequest,
    ): SubmitCommentResponse

    @POST("${WHVEndpoints.COMMUNITY_POSTS}/{postId}/like")
    suspend fun likePost(@Path("postId") postId: String): WhvLikeResponse

    @POST("${WHVEndpoints.COMMUNITY_POSTS}/{postId}/report")
    suspend fun reportContent(
        @Path("postId") postId: String,
        @Body body: WhvReportPostRequest,
    ): BaseResponse

    @POST("/api/v2/whv/reviews")
    suspend fun submitReview(@Body body: UserReview): BaseResponse

    // ── Account, membership, AI quota (Bearer token) ───────────────────────────

    @POST("/api/v2/auth/register")
    suspend fun register(@Body body: AuthRegisterRequest): AuthResponse

    @POST("/api/v2/auth/login")
    suspend fun login(@Body body: AuthLoginRequest): AuthResponse

    @POST("/api/v2/auth/delete")
    suspend fun deleteAccount(): BaseResponse

    @GET("/api/v2/whv/membership/status")
    suspend fun getMembershipStatus(): MembershipStatusResponse

    @GET("/api/v2/whv/ai/quota")
    suspend fun getAiQuota(): AiQuotaResponse
}
