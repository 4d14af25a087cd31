/*
 * Wraps the community endpoints of ApiService in calls that return Result. Each method runs inside
 * runCatching. Network exceptions become Result.failure, and so do the exceptions thrown by
 * require or error on an unsuccessful reply. A failure carries the server message or a fixed
 * fallback text. List loads default to page 1 with 20 items and turn a missing data field into an
 * empty list. Text input is trimmed before it is sent.
 */
package com.dalmetro.app.data.service

import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.BaseResponse
import com.dalmetro.app.data.network.WhvCommunityComment
import com.dalmetro.app.data.network.WhvCommunityPost
import com.dalmetro.app.data.network.WhvReportPostRequest
import com.dalmetro.app.data.network.WhvSubmitCommentRequest
import com.dalmetro.app.data.network.WhvSubmitPostRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CommunityService @Inject constructor(
    private val api: ApiService
) {

    // ── Posts ──────────────────────────────────────────────────────────────────

    suspend fun getPosts(
        page: Int = 1,
        limit: Int = 20,
        category: String? = null,
        country: String? = null
    ): Result<List<WhvCommunityPost>> = runCatching {
        val res = api.getCommunityPosts(page, limit, category, country)
        // require throws IllegalArgumentException with this message, and runCatching turns it into
        // the failure.
        require(res.success) { res.message ?: "load posts failed" }
        res.data ?: emptyList()
    }

    suspend fun submitReview(
        employer: String,
        content: String,
        country: String?,
        rating: Int,
        hourlyWage: Double?,
        tags: List<String>?,
        location: String?,
        industry: String?
    ): Result<String> = runCatching {
        // The category is always "review". Text fields are trimmed, while country, rating, wage
        // and tags pass through unchanged.
        val req = WhvSubmitPostRequest(
            category    = "review",
            content     = content.trim(),
            employer    = employer.trim(),
            industry    = industry?.trim(),
            location    = location?.trim(),
            country     = country,
            rating      = rating,
            hourlyWage  = hourlyWage,
            tags        = tags
        )
        val res = api.submitPost(req)
        require(res.success) { res.message ?: "submit failed" }
        // A successful reply without postId still succeeds, with an empty id.
        res.postId ?: ""
    }

    // ── Comments ───────────────────────────────────────────────────────────────

    suspend fun getComments(
        postId: String,
        page: Int = 1,
        limit: Int = 20
    ): Result<List<WhvCommunityComment>> = runCatching {
        val res = api.getComments(postId, page, limit)
        // A reply with success true but null data gives an empty list, not a failure.
        require(res.success) { res.message ?: "load comments failed" }
        res.data ?: emptyList()
    }

    suspend fun submitComment(
        postId: String,
        content: String
    ): Result<Unit> = runCatching {
        val res = api.submitComment(postId, WhvSubmitCommentRequest(content.trim()))
        require(res.success) { res.message ?: "comment failed" }
    }

    // ── Like ───────────────────────────────────────────────────────────────────

    suspend fun toggleLike(postId: String): Result<Boolean> = runCatching {
        val res = api.likePost(postId)
        // Unlike the other calls, this ignores the server message and always reports the same
        // text.
        require(res.success) { "like failed" }
        // Gives the new state the server reports. Missing data is read as not liked.
        res.data?.liked ?: false
    }

    // ── Report ─────────────────────────────────────────────────────────────────

    suspend fun reportPost(postId: String, reason: String): Result<Unit> = runCatching {
        // Uses the shared helper, so its failure is an IllegalStateException rather than an
        // IllegalArgumentException.
        requireSuccess(api.reportContent(postId, WhvReportPostRequest(reason.trim())))
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private fun requireSuccess(res: BaseResponse) {
        // error throws IllegalStateException, which the caller's runCatching turns into the
        // failure.
        if (!res.success) error(res.message ?: "request failed")
    }
}
