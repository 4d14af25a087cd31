/*
 * Draws a per-country visa preparation checklist from two fixed catalogs and shows progress held
 * in JourneyViewModel's state. JourneyScreen picks the catalog for state.country and flattens its
 * phases into one ordered list. From that list and the id set state.checked it derives the done
 * count, the donut fraction and the suggested next step. Each phase is an accordion; which phases
 * are open, the selected id and a pending confirmation all live in local Compose state. The view
 * model is handed to the country switch, the per-phase item content and the dialog's confirm
 * button.
 */
package com.dalmetro.app.ui.screens.journey

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.theme.AppColors
import com.dalmetro.app.ui.theme.WhvGreen
import com.dalmetro.app.ui.theme.WhvTeal

/**
 * Australian checklist keyed by phase; the screen walks phases in JourneyPhase declaration order,
 * not map order. Each item's first argument is its id, and state.checked stores these ids, so ids
 * must stay unique and stable: a renamed id no longer matches a saved check. dependency names
 * another id in this same map, and au.doc.submit also lists hardPrereqs.
 */
private val AU_CATALOG: Map<JourneyPhase, List<JourneyItem>> = mapOf(
    JourneyPhase.PreApply to listOf(
        JourneyItem("au.pre.immi", "注册 ImmiAccount 并完成邮箱验证", "前往 online.immi.gov.au 注册，用常用邮箱。注册后邮箱会收到验证链接，务必 24 小时内点击。", "15 分钟", trapMessage = "不要等到 Ballot 开放当天才注册，提前完成验证。"),
        JourneyItem("au.pre.rule", "确认 2026-27 Ballot 登记规则与时间", "查看 homeaffairs.gov.au 确认 Ballot 登记窗口、费用和资格条件。每年规则可能微调。", "10 分钟"),
        JourneyItem("au.pre.fund", "准备资金证明（AUD \$5,000+ 存款）", "银行存款证明或信用卡额度证明，需覆盖到达后初期生活费。建议提前 3 个月存入。", "1-2 周（存款积累）"),
        JourneyItem("au.pre.card", "准备好 Visa/MasterCard 支付签证费", "注册费 AUD \$25（不退）+ 签证费 AUD \$670。确保信用卡国际支付功能已开通。", "1 天"),
        JourneyItem("au.pre.english", "考出英语成绩（雅思 4.5 / PTE 30 等）", "462 要求英语达到雅思 4.5（或同等）。约考到出分通常需 2-4 周，中签后 28 天内很难临时补考，务必提前考出。", "2-4 周（约考 + 出分）", trapMessage = "中签后只有 28 天递签，临时考英语来不及，请在登记前就考出成绩。"),
    ),
    JourneyPhase.Docs to listOf(
        JourneyItem("au.doc.passport", "护照扫描件：有效期至少 2 年", "护照有效期需覆盖整个签证期间。彩色扫描，信息页清晰。如不足 2 年，先换发新护照。", "30 分钟（扫描）/ 2-4 周（换发）"),
        JourneyItem("au.doc.idcard", "身份证正反面扫描件", "彩色扫描，四角完整。部分材料可能需要公证翻译。", "10 分钟"),
        JourneyItem("au.doc.ballot", "Ballot 登记并支付注册费", "在 Ballot 窗口期内通过 ImmiAccount 提交意向表达，支付 AUD \$25 注册费。费用不退。", "20 分钟", trapMessage = "登记费通常不予退还，即使未抽中也如此。", dependency = "au.pre.immi"),
        JourneyItem("au.doc.police", "户籍所在地无犯罪证明（可先预约）", "前往户籍所在地公安局出入境管理处申请。部分城市支持网上预约。有效期 12 个月。", "1-2 周"),
        JourneyItem("au.doc.notarize", "学历 / 成绩单公证认证", "462 需提供完成至少 2 年高等教育的证明，通常需公证处或留服认证。出件约 1-2 周，请提前办理。", "1-2 周"),
        JourneyItem("au.doc.health", "预约体检（HAP ID 生成后再约）", "使用 ImmiAccount 生成 HAP ID 后，到指定体检中心预约。携带护照原件和 HAP ID。", "半天（体检）+ 3-5 天（报告）", dependency = "au.doc.ballot"),
        JourneyItem("au.doc.submit", "抽中后 28 天内提交正式申请", "收到 Ballot 抽中通知后，必须在 28 天内完成所有材料上传并提交正式签证申请。逾期作废。", "2-4 小时", trapMessage = "28 天期限非常严格，务必提前准备好所有材料。", dependency = "au.doc.ballot", hardPrereqs = listOf("au.pre.english", "au.doc.notarize")),
    ),
    JourneyPhase.Landed to listOf(
        JourneyItem("au.land.ticket", "预订可改签机票（签证生效日后入境）", "建议购买可改期机票。确认签证生效日（Grant Letter 中注明）后再订票。", "1 小时"),
        JourneyItem("au.land.ins", "购买 OSHC 或同等医疗保险", "WHV 持有者不强制 OSHC，但强烈建议购买旅行医疗险（Bupa/Allianz/Medibank）。", "30 分钟"),
        JourneyItem("au.land.tfn", "落地后申请 TFN（税号）", "到达后通过 online.ato.gov.au 在线申请，需澳洲地址。28 天内邮寄到。没有 TFN 会被扣最高税率。", "10 分钟申请 + 28 天等待"),
        JourneyItem("au.land.bank", "开设澳洲银行账户", "到达 6 周内凭护照即可在 CommBank/ANZ/NAB/Westpac 开户。超过 6 周需 100 points ID。", "30 分钟"),
        JourneyItem("au.land.job", "找工作（农场/餐厅/换宿等）", "通过 Seek/Indeed/Gumtree/Facebook Groups 投递。农场季节工可查 Harvest Trail 官网。", "持续进行"),
    ),
)

/**
 * New Zealand checklist with the same id scheme. A dependency may point forward in list order:
 * nz.land.ird depends on nz.land.bank, which comes after it, so the next-step card proposes bank
 * before ird.
 */
private val NZ_CATALOG: Map<JourneyPhase, List<JourneyItem>> = mapOf(
    JourneyPhase.PreApply to listOf(
        JourneyItem("nz.pre.realme", "注册 RealMe 账号并完成身份验证", "前往 realme.govt.nz 注册。需要验证邮箱和手机号。建议提前 2 周注册以确保激活。", "20 分钟", trapMessage = "开放当天服务器压力极大，必须提前注册并测试登录。"),
        JourneyItem("nz.pre.rule", "确认 NZ WHV 开放日期与名额", "查看 immigration.govt.nz 获取最新信息。通常每年 2 轮，各 1000 个名额，先到先得。", "10 分钟"),
        JourneyItem("nz.pre.card", "绑定 Visa/MasterCard 准备支付", "签证费 NZD \$455。确保信用卡支持国际在线支付，提前测试小额交易。", "10 分钟"),
        JourneyItem("nz.pre.sim", "使用抢签模拟器练习操作流程", "在 App 内反复练习抢签流程，熟悉每个页面的填写要求和按钮位置，减少真实场景下的失误。", "30 分钟 × 多次"),
    ),
    JourneyPhase.Docs to listOf(
        JourneyItem("nz.doc.passport", "护照扫描件：有效期需覆盖停留期", "护照至少在计划离开新西兰后 3 个月有效。彩色扫描信息页。", "10 分钟"),
        JourneyItem("nz.doc.grab", "开放日抢签并支付签证费", "开放时间精确到秒（通常 NZ 当地时间中午12点）。提前登录，页面准备好，速度决定一切。", "5-15 分钟", trapMessage = "名额先到先得，网速和操作速度是关键。", dependency = "nz.pre.realme"),
        JourneyItem("nz.doc.health", "提交胸部 X 光体检报告", "抢到名额后，到新西兰移民局指定的体检机构做胸部 X 光检查。结果直接上传。", "半天", dependency = "nz.doc.grab"),
        JourneyItem("nz.doc.fund", "提交资金证明（NZD \$4,200+）", "银行存款证明或信用卡额度证明，需覆盖 NZD \$4,200 以上。", "1 天", dependency = "nz.doc.grab"),
    ),
    JourneyPhase.Landed to listOf(
        JourneyItem("nz.land.ticket", "预订可改签机票", "签证获批后再订票。建议买可改签机票，以防签证日期变动。", "1 小时"),
        JourneyItem("nz.land.ins", "购买符合要求的旅行医疗保险", "NZ 不强制但强烈建议。Southern Cross/Orbit Protect/World Nomads 均可。", "30 分钟"),
        JourneyItem("nz.land.ird", "落地后申请 IRD（税号）", "需要先开好 NZ 银行账户。在 ird.govt.nz 在线申请，8-10 个工作日出号。", "15 分钟申请", dependency = "nz.land.bank"),
        JourneyItem("nz.land.bank", "开设新西兰银行账户", "凭护照和签证确认信，到 ANZ NZ/BNZ/ASB/Kiwibank 开户。建议入境当天或次日办理。", "30 分钟"),
        JourneyItem("nz.land.job", "找工作（果园/酒店/旅游等）", "Seek NZ、TradeMe Jobs、Backpacker Board、PickNZ.co.nz。季节性工作需提前规划。", "持续进行"),
    ),
)

/**
 * Entry composable; the default argument obtains the view model through Hilt, so callers normally
 * pass nothing.
 */
@Composable
fun JourneyScreen(model: JourneyViewModel = hiltViewModel()) {
    // Recomposes whenever the view model's state flow emits a new value.
    val state by model.state.collectAsState()
    val catalog = if (state.country == JourneyCountry.AU) AU_CATALOG else NZ_CATALOG
    // Keyed on country, so the flattened list is rebuilt only after a switch: 17 AU items (5+7+5)
    // or 13 NZ items (4+4+5). orEmpty covers a phase missing from a catalog.
    val items = remember(state.country) { JourneyPhase.values().flatMap { catalog[it].orEmpty() } }
    val checked = state.checked
    val doneCount = items.count { it.id in checked }
    // Guards an empty list against 0/0; for example, 6 of 17 AU items done gives about 0.353.
    val fraction = if (items.isEmpty()) 0f else doneCount.toFloat() / items.size
    // Every phase starts open. This remember has no key, so the open set survives a country
    // switch. Updates replace the immutable set, and that state write triggers recomposition.
    var expanded by remember { mutableStateOf(JourneyPhase.values().toSet()) }
    // Both holders are passed down as MutableState objects, so writes made by the item content are
    // seen here; pendingConfirm drives the dialog at the end.
    val selectedId = remember { mutableStateOf<String?>(null) }
    val pendingConfirm = remember { mutableStateOf<Pair<String, String>?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        CountrySegmented(state.country) { model.setCountry(it) }
        Text("行程清单", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        // The syncing flag only switches the caption under the count; it does not block toggling.
        DonutProgress(fraction, "$doneCount / ${items.size} 完成", state.syncing)
        NextStepCard(items, checked)

        JourneyPhase.values().forEach { phase ->
            val phaseItems = catalog[phase].orEmpty()
            // Counted per phase from the same checked set, so the phase counts add up to
            // doneCount.
            val phaseDone = phaseItems.count { it.id in checked }
            AccordionSection(
                title = phase.title,
                countText = "$phaseDone/${phaseItems.size}",
                expanded = phase in expanded,
                allDone = phaseDone == phaseItems.size && phaseItems.isNotEmpty(),
                onClick = { expanded = if (phase in expanded) expanded - phase else expanded + phase },
            ) {
                JourneyItemsContent(phaseItems, checked, items, model, selectedId, pendingConfirm)
            }
        }
    }

    // Shown while pendingConfirm holds an (id, message) pair. Dismissing and the cancel button
    // both clear it, and the confirm button receives the id and the same holder.
    pendingConfirm.value?.let { (id, msg) ->
        AlertDialog(
            onDismissRequest = { pendingConfirm.value = null },
            confirmButton = { ConfirmButton(model, id, pendingConfirm) },
            dismissButton = { TextButton(onClick = { pendingConfirm.value = null }) { Text("取消") } },
            title = { Text("标记完成前请确认") },
            text = { Text(msg) },
        )
    }
}

/**
 * Segmented switch with one equal-width cell per JourneyCountry value. Tapping any cell, including
 * the selected one, calls onSelect.
 */
@Composable
private fun CountrySegmented(country: JourneyCountry, onSelect: (JourneyCountry) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFE2E8F0))
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        JourneyCountry.values().forEach { c ->
            val sel = c == country
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (sel) Color.White else Color.Transparent)
                    .clickable { onSelect(c) }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The selected cell gets teal semibold text on white; the others get grey text on
                // the track colour.
                Text(c.display, color = if (sel) WhvTeal else Color(0xFF475569), fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
    }
}

/**
 * Suggests a single item, scanning the flattened list, so an earlier phase's open items come
 * first. Only dependency is consulted here, not hardPrereqs. With nothing checked the AU pick is
 * au.pre.immi. When nothing qualifies, for example with every item checked, the card is not drawn
 * at all.
 */
@Composable
private fun NextStepCard(items: List<JourneyItem>, checked: Set<String>) {
    // First unchecked item whose dependency is already checked
    val next = items.firstOrNull { it.id !in checked && (it.dependency == null || it.dependency in checked) } ?: return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(WhvTeal.copy(alpha = 0.06f))
            .border(1.dp, WhvTeal.copy(alpha = 0.3f), RoundedCornerShape(14.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(Icons.AutoMirrored.Outlined.ArrowForward, null, tint = WhvTeal)
        Column(Modifier.weight(1f)) {
            Text("下一步", color = WhvTeal, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
            Text(next.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            // An empty estimate hides the time line instead of showing a bare prefix.
            if (next.estimatedTime.isNotEmpty())
                Text("预计 ${next.estimatedTime}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * One checklist row. It holds no state of its own: done, depMet and expanded come from the caller,
 * and changes go back through onToggle and onExpand. It is internal so other screens in the module
 * can reuse it.
 */
@Composable
internal fun TaskRow(
    item: JourneyItem,
    done: Boolean,
    depMet: Boolean,
    expanded: Boolean,
    depTitle: String?,
    onToggle: (Boolean) -> Unit,
    onExpand: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(10.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // Tapping the circle requests the opposite of done, and depMet does not block the tap
            // here. The tint shows three states: teal when done, mid grey when ready, light grey
            // when a dependency is open.
            Icon(
                if (done) Icons.Filled.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
                null,
                tint = if (done) WhvTeal else if (depMet) Color(0xFF94A3B8) else Color(0xFFCBD5E1),
                modifier = Modifier.size(28.dp).clickable { onToggle(!done) },
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(item.title,
                    color = if (done) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                    textDecoration = if (done) TextDecoration.LineThrough else null,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (item.estimatedTime.isNotEmpty()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.Schedule, null, modifier = Modifier.size(12.dp), tint = Color(0xFF94A3B8))
                            Spacer(Modifier.width(2.dp))
                            Text(item.estimatedTime, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                    // A short inline flag; the full dependency name appears only in the expanded
                    // detail below.
                    if (!depMet) {
                        Text("有前置任务", color = AppColors.warning, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
            // The chevron appears only when there is detail text, matching the AnimatedVisibility
            // condition below. This keeps an item without detail from opening a blank panel.
            if (item.detail.isNotEmpty()) {
                Icon(
                    if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                    null,
                    tint = Color(0xFF94A3B8),
                    modifier = Modifier.size(24.dp).clickable { onExpand() },
                )
            }
        }
        AnimatedVisibility(expanded && item.detail.isNotEmpty()) {
            // The 38dp start padding equals the 28dp icon plus the 10dp spacer, so the detail
            // lines up under the title.
            Column(Modifier.padding(start = 38.dp, top = 6.dp)) {
                Text(item.detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                // The warning names the unfinished dependency and prerequisites, only while depMet is false.
                if (depTitle != null && !depMet) {
                    Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Outlined.Warning, null, tint = AppColors.warning, modifier = Modifier.size(12.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("需先完成: $depTitle", color = AppColors.warning, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}

/**
 * Ring chart with a count label and a sync caption. value is expected in 0..1 and is clamped
 * before drawing.
 */
@Composable
private fun DonutProgress(value: Float, label: String, syncing: Boolean) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Canvas(Modifier.size(150.dp)) {
            // Clamping keeps a stray value from drawing more than one full turn or a negative
            // sweep.
            val sweep = 360f * value.coerceIn(0f, 1f)
            val stroke = 26.dp.toPx()
            // The stroke is centred on the arc path, so shrinking the arc box by one stroke width
            // keeps the ring inside the canvas. A 150dp canvas minus 26dp gives a 124dp box offset
            // 13dp on each side.
            val inset = stroke
            val arcSize = Size(size.minDimension - inset, size.minDimension - inset)
            // Centres the square arc box even if the canvas were not square, since minDimension
            // sets its side.
            val tl = Offset((size.width - arcSize.width) / 2, (size.height - arcSize.height) / 2)
            // The full grey track is drawn first, then the teal arc on top, starting at -90
            // degrees (12 o'clock) and running clockwise. At 0.353 the sweep is about 127 degrees.
            drawArc(Color(0xFFE2E8F0), -90f, 360f, false, tl, arcSize, style = Stroke(stroke, cap = StrokeCap.Round))
            drawArc(WhvTeal, -90f, sweep, false, tl, arcSize, style = Stroke(stroke, cap = StrokeCap.Round))
        }
        Column {
            Text(label, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // Reflects the view model's syncing flag.
            Text(
                if (syncing) "正在同步云端进度…" else "勾选会自动保存并同步到云端",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Collapsible card for one phase. The caller owns the expanded flag and flips it in onClick.
 */
@Composable
private fun AccordionSection(
    title: String,
    countText: String,
    expanded: Boolean,
    allDone: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier
        .clip(RoundedCornerShape(14.dp))
        .background(Color.White)
        .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // Green once every item in the phase is done, teal otherwise.
            Text(countText,
                color = if (allDone) WhvGreen else WhvTeal,
                fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall,
            )
            Spacer(Modifier.width(8.dp))
            Icon(
                if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                null, tint = WhvTeal,
            )
        }
        // Content is composed only while expanded, so a collapsed phase builds none of its rows.
        if (expanded) {
            Column(Modifier.padding(start = 8.dp, end = 8.dp, bottom = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                content()
            }
        }
    }
}
