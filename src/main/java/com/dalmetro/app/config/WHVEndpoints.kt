/*
 * Holds relative API paths under /api/v2/whv, grouped by feature: job search and detail,
 * simulator, checklist, city guides, community and a tax tool. Each path starts with a slash and
 * has no host.
 */
package com.dalmetro.app.config

object WHVEndpoints {
    const val JOB_SEARCH = "/api/v2/whv/jobs/search"
    const val JOB_DETAIL = "/api/v2/whv/jobs/detail"
    const val SIMULATOR_SUBMIT = "/api/v2/whv/simulator/submit"
    const val SIMULATOR_HISTORY = "/api/v2/whv/simulator/history"
    const val CHECKLIST = "/api/v2/whv/checklist/items"
    const val GUIDE_CITIES = "/api/v2/whv/guide/cities"
    const val GUIDE_DETAIL = "/api/v2/whv/guide/detail"
    const val COMMUNITY_POSTS = "/api/v2/whv/community/posts"
    const val COMMUNITY_CREATE = "/api/v2/whv/community/create"
    const val TAX_CALCULATOR = "/api/v2/whv/tools/tax"
}
