package com.dalmetro.app.ui.screens.assessment

import com.dalmetro.app.data.network.WhvActionPlanItem
import com.dalmetro.app.data.network.WhvAssessmentResult
import com.dalmetro.app.data.network.WhvChecklistItem
import com.dalmetro.app.data.network.WhvCountryAssessment

/** Age limits of the working holiday visas assessed here, inclusive. */
private val AGE_RANGE = 18..30

/**
 * The local rules used when the server cannot answer: age 18-30, a listed passport, no previous
 * WHV. Refusals and unchecked requirements are blockers that leave the result conditional.
 * Australia is a ballot. A null target country assesses both countries.
 */
fun localFallback(
    age: Int,
    nationality: PassportNationality?,
    targetCountry: TargetCountry?,
    hasPreviousWhv: Boolean,
    hasRejectionHistory: Boolean,
    requirementChecks: Map<String, Boolean>,
    requirements: List<BasicRequirement>,
): WhvAssessmentResult {
    val ageOk = age in AGE_RANGE
    val nationalityOk = nationality != null && nationality != PassportNationality.Other
    val eligible = ageOk && nationalityOk && !hasPreviousWhv
    val unchecked = requirements.filter { requirementChecks[it.id] != true }

    val blockers = buildList {
        if (!ageOk) add("年龄 $age 岁，不在 ${AGE_RANGE.first}-${AGE_RANGE.last} 岁范围内")
        if (!nationalityOk) add("所选护照不在本评估支持的范围内，请向移民局核实")
        if (hasPreviousWhv) add("曾持有打工度假签证，不能再次申请首签")
        if (hasRejectionHistory) add("有拒签记录，申请时需如实申报并附说明")
        unchecked.forEach { add("未满足：${it.title}") }
    }

    val chosen = targetCountry?.let { listOf(it) } ?: TargetCountry.entries
    val countries = chosen.map { country ->
        WhvCountryAssessment(
            country = country.title,
            countryCode = country.code,
            eligible = eligible,
            subclass = country.subtitle,
            ageRequirement = "${AGE_RANGE.first}-${AGE_RANGE.last} 岁",
            nationalityEligible = nationalityOk,
            ballotRequired = country == TargetCountry.Australia,
            previousWhvHistory = if (hasPreviousWhv) "曾持有打工度假签证" else "无打工度假签证记录",
        )
    }

    val actions = buildList {
        if (eligible) chosen.forEach {
            add(if (it == TargetCountry.Australia) "关注澳大利亚抽签登记，开放后按时登记" else "在新西兰名额开放时尽早递交申请")
        }
        unchecked.forEach { add("完成准备项：${it.title}") }
        if (hasRejectionHistory) add("整理拒签记录和说明材料")
    }

    return WhvAssessmentResult(
        overallEligibility = when {
            !eligible -> "not_eligible"
            blockers.isNotEmpty() -> "conditional"
            else -> "eligible"
        },
        countries = countries,
        actionPlan = actions.mapIndexed { i, action -> WhvActionPlanItem(priority = i + 1, action = action) },
        blockers = blockers,
        preparationChecklist = requirements.map { WhvChecklistItem(item = it.title, completed = requirementChecks[it.id] == true) },
    )
}
