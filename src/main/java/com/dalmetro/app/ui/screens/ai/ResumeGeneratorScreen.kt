/*
 * Builds a form that collects a job seeker's details from fixed option lists and sends the chosen
 * values to the network service's generateResume, then shows the returned resume text and tips.
 * All form and result state lives in remember-ed state inside ResumeGeneratorScreen.
 * SingleChoiceSection and MultiChoiceSection hold no state: they draw FilterChips and hand the
 * tapped value back through a callback. Each Choice's value field is what selection state stores
 * and what gets sent. The button runs one coroutine that sets loading, awaits the call, writes
 * either err or result and tips, and then clears loading.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.theme.WhvTeal
import com.dalmetro.app.ui.viewmodel.WhvAiNetworkViewModel
import kotlinx.coroutines.launch

/**
 * Each Choice pairs Chinese text with a value. The value is what selection state compares against
 * and what is passed on. Here the values are the country codes that go out as targetCountry.
 */
private val COUNTRIES = listOf(
    Choice("澳大利亚", "au"),
    Choice("新西兰", "nz"),
)

/**
 * The values are English job titles, sent unchanged as targetRole; the first entry is the initial
 * selection.
 */
private val ROLES = listOf(
    Choice("农场工", "Farm Hand"),
    Choice("采摘工", "Fruit Picker"),
    Choice("咖啡师", "Barista"),
    Choice("餐厅服务", "Waiter/Waitress"),
    Choice("后厨帮工", "Kitchen Hand"),
    Choice("客房清洁", "Housekeeping"),
    Choice("零售店员", "Retail Assistant"),
    Choice("建筑工人", "Construction Labourer"),
    Choice("清洁工", "Cleaner"),
    Choice("司机", "Driver"),
)

/**
 * The values are full English sentences passed through as experienceLevel, so rewording one
 * changes the text the service receives.
 */
private val EXPERIENCE_LEVELS = listOf(
    Choice("无相关经验", "No prior experience, eager to learn"),
    Choice("1 年以下", "Less than 1 year of relevant experience"),
    Choice("1-3 年", "1-3 years of relevant experience"),
    Choice("3 年以上", "Over 3 years of relevant experience"),
)

/**
 * Any number of these may be picked. selectedSkills keeps them in tap order, not list order. For
 * example, tapping Teamwork and then Fast learner sends them in that order.
 */
private val SKILLS = listOf(
    Choice("英语沟通", "English communication"),
    Choice("体力耐劳", "Physically fit for manual labour"),
    Choice("团队合作", "Teamwork"),
    Choice("持驾照", "Holds a valid driver's licence"),
    Choice("RSA/食品安全证", "RSA / food safety certificate"),
    Choice("客户服务", "Customer service"),
    Choice("现金收银", "Cash handling / POS"),
    Choice("时间管理", "Time management"),
    Choice("抗压能力", "Works well under pressure"),
    Choice("快速上手", "Fast learner"),
)

/**
 * The values are English education levels; the first entry is the initial selection.
 */
private val EDUCATIONS = listOf(
    Choice("高中", "High school"),
    Choice("大专", "Diploma / College"),
    Choice("本科", "Bachelor's degree"),
    Choice("硕士及以上", "Master's degree or above"),
)

/**
 * The initial selection is index 1, the Conversational entry, so reordering this list changes the
 * default.
 */
private val ENGLISH_LEVELS = listOf(
    Choice("基础", "Basic"),
    Choice("日常交流", "Conversational"),
    Choice("流利", "Fluent"),
    Choice("雅思 4.5+", "IELTS 4.5+"),
)

/**
 * The values are sent as availability; exactly one can be chosen even where entries could overlap.
 */
private val AVAILABILITIES = listOf(
    Choice("立即到岗", "Immediately available"),
    Choice("1 个月内", "Available within 1 month"),
    Choice("可去偏远地区", "Willing to relocate to regional/remote areas"),
    Choice("仅限城市", "City locations only"),
)

/**
 * AI-powered resume generator.  The user picks structured options and the network
 * service generates a professional English resume plus improvement tips.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ResumeGeneratorScreen(onBack: () -> Unit) {
    // The view model is resolved by Hilt for the current navigation owner. Only its network object
    // is used here.
    val viewModel: WhvAiNetworkViewModel = hiltViewModel()
    val network = viewModel.network

    // This can stay empty: a blank name is replaced with "Applicant" at request time.
    var name by remember { mutableStateOf("") }
    // The literal "au" must equal a COUNTRIES value, otherwise no country chip would show as
    // selected.
    var targetCountry by remember { mutableStateOf("au") }
    var targetRole by remember { mutableStateOf(ROLES.first().value) }
    var experienceLevel by remember { mutableStateOf(EXPERIENCE_LEVELS.first().value) }
    // This is a snapshot state list, so adding or removing a skill recomposes the chips. It is
    // read through MultiChoiceSection as a plain List.
    val selectedSkills = remember { mutableStateListOf<String>() }
    var education by remember { mutableStateOf(EDUCATIONS.first().value) }
    var englishLevel by remember { mutableStateOf(ENGLISH_LEVELS[1].value) }
    var availability by remember { mutableStateOf(AVAILABILITIES.first().value) }
    var remarks by remember { mutableStateOf("") }

    // This stays null until the first successful call. A later failure leaves the previous result
    // and tips on screen, because only err changes then.
    var result by remember { mutableStateOf<String?>(null) }
    var tips by remember { mutableStateOf<List<String>>(emptyList()) }
    var loading by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }

    // The scope belongs to this composition, so leaving the screen cancels a request that is still
    // in flight.
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = { TopAppBar(title = { Text("AI 简历生成", fontWeight = FontWeight.Bold) }, navigationIcon = { TripPlannerBackButton(onBack) }) },
    ) { pad ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(pad)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                "只需勾选下面的选项，AI 就能为你生成专业英文简历，无需自己写。",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("姓名（可选）") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )

            // Each section receives the current value plus a setter, keeping state in this
            // function.
            SingleChoiceSection("目标国家", COUNTRIES, targetCountry) { targetCountry = it }
            SingleChoiceSection("目标工种", ROLES, targetRole) { targetRole = it }
            SingleChoiceSection("相关经验", EXPERIENCE_LEVELS, experienceLevel) { experienceLevel = it }

            // The toggle both adds and removes, so tapping a chip twice leaves the list as it was.
            MultiChoiceSection("你的优势 / 技能（可多选）", SKILLS, selectedSkills) { choice ->
                if (choice in selectedSkills) selectedSkills.remove(choice) else selectedSkills.add(choice)
            }

            SingleChoiceSection("最高学历", EDUCATIONS, education) { education = it }
            SingleChoiceSection("英语水平", ENGLISH_LEVELS, englishLevel) { englishLevel = it }
            SingleChoiceSection("到岗与地点", AVAILABILITIES, availability) { availability = it }

            OutlinedTextField(
                value = remarks,
                onValueChange = { remarks = it },
                label = { Text("其他备注（可选）") },
                placeholder = { Text("例如：可开车、有健康证、吃苦耐劳、愿意接受外派…") },
                modifier = Modifier.fillMaxWidth(),
                minLines = 2,
            )

            // The error text sits just above the button and is cleared at the start of each new
            // attempt.
            err?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error) }

            Button(
                onClick = {
                    scope.launch {
                        // Setting loading first disables the button, which blocks a second request
                        // while one is pending.
                        loading = true
                        err = null
                        // Blank remarks become null so no empty field is sent. The skills list is
                        // copied so the request does not share the live state list.
                        val s = network.generateResume(
                            name = name.ifBlank { "Applicant" },
                            targetCountry = targetCountry,
                            targetRole = targetRole,
                            experienceLevel = experienceLevel,
                            skills = selectedSkills.toList(),
                            education = education,
                            englishLevel = englishLevel,
                            availability = availability,
                            remarks = remarks.ifBlank { null },
                        )
                        // A null reply is treated as failure; success is judged only by a non-null
                        // object.
                        if (s == null) {
                            // lastError is read after the call returns and falls back to a fixed
                            // Chinese message when it is null.
                            err = network.lastError ?: "网络不可用"
                        } else {
                            // If resume is blank, raw is used instead; if raw is null too, the
                            // result becomes "" and the card below stays hidden.
                            result = s.resume.ifBlank { s.raw.orEmpty() }
                            tips = s.tips
                        }
                        // This runs after either branch, re-enabling the button for another
                        // attempt.
                        loading = false
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !loading,
                shape = RoundedCornerShape(12.dp),
            ) {
                // A small progress spinner takes the label's place while the request runs.
                if (loading) CircularProgressIndicator(modifier = Modifier.height(20.dp), strokeWidth = 2.dp, color = MaterialTheme.colorScheme.onPrimary)
                else Text("生成简历")
            }

            // The card only appears for non-blank text, which covers both null and the empty
            // fallback from above.
            result?.takeIf { it.isNotBlank() }?.let { text ->
                Text("生成结果", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFFF1F5F9),
                    ),
                ) {
                    // GeneratedResultContent receives the raw resume string; its formatting
                    // happens there.
                    GeneratedResultContent(text)
                }
            }

            // Tips are replaced as a whole on each success; an empty list hides the heading.
            if (tips.isNotEmpty()) {
                Text("改进建议", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                tips.forEach { tip ->
                    Text("• $tip", style = MaterialTheme.typography.bodyMedium, color = WhvTeal)
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SingleChoiceSection(
    title: String,
    options: List<Choice>,
    selected: String,
    onSelect: (String) -> Unit,
) {
    // A chip counts as selected when its value equals selected. If two options shared a value,
    // both would highlight.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            options.forEach { choice ->
                FilterChip(
                    selected = selected == choice.value,
                    onClick = { onSelect(choice.value) },
                    label = { ChoiceLabel(choice) },
                )
            }
        }
    }
}

/**
 * A chip shows as selected when its value is in the list. What a tap does is left entirely to
 * onToggle.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MultiChoiceSection(
    title: String,
    options: List<Choice>,
    selected: List<String>,
    onToggle: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            options.forEach { choice ->
                FilterChip(
                    selected = choice.value in selected,
                    onClick = { onToggle(choice.value) },
                    label = { ChoiceLabel(choice) },
                )
            }
        }
    }
}
