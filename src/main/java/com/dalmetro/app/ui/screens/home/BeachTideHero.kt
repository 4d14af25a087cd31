/*
 * Draws a beach-style header: a canvas with a sun, a horizon line, animated waves whose height
 * follows progress and foam, with the text layered on top. The text fades and slides in, and shows
 * an optional countdown and note. A reduce-motion check, read once from the system settings,
 * freezes the wave phase at zero and sets the entry animations to zero duration. TideCountdownUnit
 * and TideCountdownSep draw the countdown pieces, and every text element takes its transparency
 * from the same enterAlpha value.
 */
package com.dalmetro.app.ui.screens.home

import android.content.Context
import android.provider.Settings
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalmetro.app.ui.theme.AppColors
import kotlin.math.PI
import kotlin.ranges.coerceIn

@Composable
fun BeachTideHero(
    countryLabel: String,
    title: String,
    statusLine: String,
    progress: Float,
    windowOpen: Boolean,
    modifier: Modifier = Modifier,
    /** 倒数各单位；任一为 null 时不显示倒数 */
    remainingDays: Int? = null,
    remainingHours: Int? = null,
    remainingMinutes: Int? = null,
    remainingSeconds: Int? = null,
    /** 附加说明；为 null 或空白时不显示 */
    detailNote: String? = null,
) {
    val ctx = LocalContext.current
    // Keyed on the context, so the settings are read once per context; a change to the system
    // animation scales while this stays composed is not seen until the context changes.
    val reduceMotion = remember(ctx) { isReduceMotionEnabled(ctx) }
    val infinite = rememberInfiniteTransition(label = "beachTide")
    // The phase moves linearly through one full sine period every 6000 ms, so restarting at 0
    // after 2π causes no visible jump in the waves.
    val wavePhase by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 2f * PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 6000, easing = LinearEasing),
        ),
        label = "wavePhase",
    )
    // The infinite transition keeps running even under reduce motion; only its value is replaced
    // by 0, so every wave and foam curve below is drawn at a fixed phase.
    val animPhase = if (reduceMotion) 0f else wavePhase
    // 文案入场：alpha/translateY（尊重系统「移除动画」）
    var appeared by remember { mutableStateOf(false) }
    // Runs once after the first composition, so the two animated values below start at their
    // hidden targets and then animate toward the shown ones. Without this flip the text would stay
    // at alpha 0.
    LaunchedEffect(Unit) {
        appeared = true
    }
    // Under reduce motion both duration and delay are 0, so the alpha jumps straight to 1.
    val enterAlpha by animateFloatAsState(
        targetValue = if (appeared) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (reduceMotion) 0 else 700,
            delayMillis = if (reduceMotion) 0 else 120,
        ),
        label = "heroFade",
    )
    // The value is applied as dp of top padding on the inner column, so the text moves 12 dp
    // upward as it appears.
    val enterOffsetY by animateFloatAsState(
        targetValue = if (appeared) 0f else 12f,
        animationSpec = tween(
            durationMillis = if (reduceMotion) 0 else 700,
            delayMillis = if (reduceMotion) 0 else 120,
        ),
        label = "heroOffset",
    )
    // Clamping keeps a thin strip of water visible. For example, progress 0 becomes 0.08, giving
    // waterTop = h − 0.48·0.08·h ≈ 0.96h, while progress 1 gives 0.52h, just below the horizon
    // drawn at 0.42h.
    val p = progress.coerceIn(0.08f, 1f)
    val sunColor = if (windowOpen) AppColors.amber else Color(0xFFFBBF24)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(268.dp)
            .clip(RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp))
            .background(AppColors.beachHeroGradientBrush(268f)),
    ) {
        // matchParentSize lets the canvas take the box size without adding to it. It is declared
        // before the Column, so the drawing sits beneath the text.
        Canvas(Modifier.matchParentSize()) {
            val w = size.width
            val h = size.height

            val horizonY = h * 0.42f

            // 太阳：窗口开放发亮
            val sunX = w * 0.78f
            val sunY = h * 0.18f
            // The halo is drawn at 1.8 times this radius, so an open window gives a 22 dp sun with
            // a 39.6 dp halo, and a closed one gives 18 dp with 32.4 dp.
            val sunR = if (windowOpen) 22.dp.toPx() else 18.dp.toPx()
            drawCircle(
                color = sunColor.copy(alpha = 0.22f),
                radius = sunR * 1.8f,
                center = androidx.compose.ui.geometry.Offset(sunX, sunY),
            )
            drawCircle(
                color = sunColor.copy(alpha = 0.95f),
                radius = sunR,
                center = androidx.compose.ui.geometry.Offset(sunX, sunY),
            )

            // 地平线
            drawLine(
                color = Color.White.copy(alpha = 0.35f),
                start = androidx.compose.ui.geometry.Offset(0f, horizonY),
                end = androidx.compose.ui.geometry.Offset(w, horizonY),
                strokeWidth = 1.dp.toPx(),
            )

            // 海浪：进度越大水面越高
            val waterTop = h - h * 0.48f * p
            // The filled water shape runs from bottom-left to bottom-right and up to the right
            // edge at waterTop. It then traces the wavy surface from right to left in 8 px steps,
            // and close() joins the last sample, which lies within 8 px of the left edge, back
            // down to the bottom-left corner.
            val wavePath = Path().apply {
                moveTo(0f, h)
                lineTo(w, h)
                lineTo(w, waterTop)
                var x = w
                while (x >= 0f) {
                    // A wavelength of about 28·2π ≈ 176 px and an amplitude of 4.5 px; adding the
                    // phase slides the wave sideways over time.
                    val dy = kotlin.math.sin(animPhase + x / 28f) * 4.5f
                    lineTo(x, waterTop + dy)
                    x -= 8f
                }
                close()
            }
            drawPath(path = wavePath, color = AppColors.oceanDeep.copy(alpha = 0.55f))

            // Three foam lines lie 6, 16 and 26 px below the water surface. Their amplitudes are
            // 3.5, 4.5 and 5.5 px, their phase speeds 1, 1.3 and 1.6 times, and their alpha values
            // 0.35, 0.27 and 0.19, so deeper lines move faster and appear fainter.
            for (i in 0..2) {
                val y = waterTop + 6f + i * 10f
                val amp = 3.5f + i
                val path = Path().apply {
                    moveTo(0f, y)
                    var x = 0f
                    while (x <= w) {
                        lineTo(x, y + kotlin.math.sin(animPhase * (1f + i * 0.3f) + x / 22f) * amp)
                        x += 6f
                    }
                }
                drawPath(
                    path = path,
                    color = AppColors.foamCyan.copy(alpha = 0.35f - i * 0.08f),
                    style = Stroke(width = 1.2f),
                )
            }

            // 泡沫颗粒（尊重减弱动效时静止）
            repeat(12) { idx ->
                val px = (idx / 12f) * w + kotlin.math.sin(animPhase + idx) * 6f
                // Twelve dots sit at idx/12 of the width, so the last one is at 11/12·w, and each
                // jitters by ±6 px. Vertically they stay 2 px below the surface, give or take 3
                // px.
                val py = waterTop + 2f + kotlin.math.sin(animPhase * 1.4f + idx * 0.7f) * 3f
                drawCircle(
                    color = Color.White.copy(alpha = 0.55f),
                    radius = 1.2f,
                    center = androidx.compose.ui.geometry.Offset(px, py),
                )
            }
        }

        // The two paddings add up, leaving 30 dp of space at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 18.dp, top = 18.dp, end = 18.dp, bottom = 24.dp)
                .padding(bottom = 6.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = countryLabel,
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.85f), RoundedCornerShape(999.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    color = AppColors.oceanDeep,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The weighted spacer takes up the remaining width, which pushes the open-window
                // badge to the right edge.
                Spacer(Modifier.weight(1f))
                if (windowOpen) {
                    Text(
                        text = "窗口开放中",
                        modifier = Modifier
                            .background(AppColors.amber.copy(alpha = 0.9f), RoundedCornerShape(999.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        color = AppColors.oceanDeep,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // Only this inner column carries the entry animation; the country label row above it
            // stays fixed and fully opaque.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = enterOffsetY.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = Color.White.copy(alpha = enterAlpha),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = statusLine,
                    color = Color.White.copy(alpha = enterAlpha * 0.9f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The countdown row appears only when all four units are non-null, so a partial
                // countdown shows nothing at all.
                if (remainingDays != null && remainingHours != null && remainingMinutes != null && remainingSeconds != null) {
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TideCountdownUnit(remainingDays, "天", enterAlpha)
                        TideCountdownSep(enterAlpha)
                        TideCountdownUnit(remainingHours, "时", enterAlpha)
                        TideCountdownSep(enterAlpha)
                        TideCountdownUnit(remainingMinutes, "分", enterAlpha)
                        TideCountdownSep(enterAlpha)
                        TideCountdownUnit(remainingSeconds, "秒", enterAlpha)
                    }
                }
                // A blank note is dropped just like a null one, and a long note is cut off at two
                // lines.
                detailNote?.takeIf { it.isNotBlank() }?.let { note ->
                    Text(
                        text = note,
                        color = Color.White.copy(alpha = enterAlpha * 0.75f),
                        fontSize = 11.sp,
                        maxLines = 2,
                    )
                }
            }
        }
    }
}

/**
 * Draws a colon at the same 20 sp monospace bold size as the digits, using 0.55 of the entry
 * alpha.
 */
@Composable
private fun TideCountdownSep(alpha: Float) {
    Text(
        text = ":",
        color = Color.White.copy(alpha = alpha * 0.55f),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}

/**
 * Draws one countdown chip whose value is zero-padded to at least two digits, so 5 becomes "05"
 * while 123 and -3 stay "123" and "-3". The first padding acts as spacing outside the border and
 * the last as spacing inside it. The border, fill and label are all scaled by the passed alpha, so
 * the chips fade in with the rest of the text.
 */
@Composable
private fun TideCountdownUnit(value: Int, label: String, alpha: Float) {
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 6.dp)
            .border(
                1.dp,
                Color.White.copy(alpha = alpha * 0.22f),
                RoundedCornerShape(8.dp),
            )
            .background(
                Color.White.copy(alpha = alpha * 0.14f),
                RoundedCornerShape(8.dp),
            )
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "%02d".format(value),
            color = Color.White.copy(alpha = alpha),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
        Text(
            text = label,
            color = Color.White.copy(alpha = alpha * 0.7f),
            fontSize = 9.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Reports reduce motion when either the animator scale or the transition scale is exactly 0. A
 * missing setting falls back to 1f, and any exception returns false, so in both cases animations
 * stay on.
 */
private fun isReduceMotionEnabled(context: Context): Boolean {
    return try {
        val animatorScale = Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        )
        val transitionScale = Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            1f,
        )
        animatorScale == 0f || transitionScale == 0f
    } catch (_: Exception) {
        false
    }
}
