/*
 * Hosts the app's root UI. It shows a launch screen for three seconds, then the navigation host
 * with an assistant overlay and a set of layered popups: subscription promo, renewal reminder,
 * upgrade prompt, campaign ad, and automatic and manual release notes. Whether each popup shows is
 * held in remembered boolean states. The event-bus collector sets or clears these, and hands three
 * of the state objects to AppEventCollector for events it does not handle itself. The ad and
 * release-note view models start their display loops only after the launch screen ends, and each
 * checks a lambda reading the latest flags so it waits while a higher-priority popup is visible.
 * zIndex values stack the layers: promo 999, manual notes 998, automatic notes 997, ad 996.
 */
package com.dalmetro.app.ui

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.aigo.shared.assistant.AigoAssistantOverlay
import com.dalmetro.app.di.DeepLinkServiceEntryPoint
import com.dalmetro.app.ui.components.AdPopupDialog
import com.dalmetro.app.ui.components.LaunchScreen
import com.dalmetro.app.ui.components.MembershipUpgradePopup
import com.dalmetro.app.ui.components.ReleaseNotesDialog
import com.dalmetro.app.ui.navigation.AppNavHost
import com.dalmetro.app.ui.navigation.Screen
import com.dalmetro.app.ui.navigation.navigateSafe
import com.dalmetro.app.ui.theme.DalmeTroTheme
import com.dalmetro.app.ui.viewmodel.AdPopupViewModel
import com.dalmetro.app.ui.viewmodel.AppStateViewModel
import com.dalmetro.app.ui.viewmodel.ReleaseNotesViewModel
import com.dalmetro.app.util.AppEvent
import com.dalmetro.app.util.AppEventBus
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay

private const val PREF_LAST_MEMBERSHIP_POPUP_DATE = "last_membership_popup_date"
private const val PREF_LAST_RENEWAL_POPUP_DATE = "last_membership_renewal_popup_date"
private const val PREF_LAST_UPGRADE_POPUP_WEEK = "last_membership_upgrade_popup_week"
private const val ZHENGGAI_DISABLES_AUTO_POPUPS = true

@Composable
fun DalmeTroApp(
    viewModel: AppStateViewModel = hiltViewModel()
) {
    // One controller is shared by AppNavHost, every popup callback, the tab-mapping lambda and the
    // event collector, so all route changes act on the same back stack.
    val navController = rememberNavController()
    val uiState by viewModel.uiState.collectAsState()
    // Starts true and is flipped once by the timed effect below. The main branch, and the effects
    // declared inside it, compose for the first time only after that.
    var showLaunchScreen by remember { mutableStateOf(true) }
    val context = LocalContext.current
    
    // 获取 Activity 用于支付
    val activity = remember(context) {
        // Walks the ContextWrapper chain through baseContext until an Activity is found. If none
        // is found, the final safe cast yields null, and that null is what purchase receives as
        // activity. The walk reruns only when context changes.
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return@remember ctx
            ctx = ctx.baseContext
        }
        ctx as? Activity
    }
    
    // 会员相关状态
    val promoState = remember { mutableStateOf(false) }
    // The MutableState objects are kept apart from the delegated vars so the same instances can be
    // passed to AppEventCollector along with the nav controller.
    var showSubscriptionPromo by promoState
    val renewalState = remember { mutableStateOf(false) }
    var showRenewalReminder by renewalState
    
    // 会员升级弹窗状态
    val upgradeState = remember { mutableStateOf(false) }
    var showUpgradePopup by upgradeState

    // 全局运营活动弹窗
    val adPopupVm: AdPopupViewModel = hiltViewModel()
    val adPopup by adPopupVm.popup.collectAsState()

    // 判断是否有优先弹窗在展示
    val hasPriorityPopup = showSubscriptionPromo || showRenewalReminder || showUpgradePopup

    // rememberUpdatedState lets the displayEffects coroutine, which is launched once, read the
    // current hasPriorityPopup and membership status through its lambdas instead of the values
    // captured at launch.
    val blockForAd by rememberUpdatedState(hasPriorityPopup)
    val popupMemberActive by rememberUpdatedState(viewModel.isMemberActive())

    // 全局更新日志弹窗
    val relVm: ReleaseNotesViewModel = hiltViewModel()
    // Each flow drives its own dialog layer, and a dialog is shown whenever its value is non-null.
    val autoReleaseNote by relVm.autoPresent.collectAsState()
    val manualReleaseNote by relVm.manualPresent.collectAsState()
    // 与广告弹窗同理，用最新值判断 shouldBlock
    val blockForRelease by rememberUpdatedState(hasPriorityPopup || adPopup != null)

    // Maps an assistant tab and optional sub-tab to a route, ignoring the extra map. For example,
    // ("toolbox", "checklist") gives "document_prep", ("toolbox", null) gives "ai_tools",
    // ("member-service", any) gives "profile", and an unknown tab gives "home". launchSingleTop
    // avoids pushing a second copy of a destination that is already on top.
    val onNavigateToTab: (String, String?, Map<String, Any>) -> Unit = { tab, subTab, _ ->
        val route = when (tab) {
            "toolbox" -> if (subTab == "checklist") "document_prep" else "ai_tools"
            "profile", "member_service", "member-service", "member" -> "profile"
            "toolbox", "ai_tools" -> "ai_tools"
            "community" -> "community"
            "simulator", "visa_analysis" -> "simulator"
            "journey", "journey_guardian" -> "journey"
            else -> "home"
        }
        navController.navigateSafe(route) { launchSingleTop = true }
    }
    
    // 监听支付成功事件
    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once and is not restarted by recomposition. Every
        // event not matched below builds a new AppEventCollector and forwards the event to it.
        AppEventBus.events.collect { event ->
            when (event) {
                is AppEvent.PaymentSuccess -> {
                    // Both payment outcomes close the promo overlay, but only success moves on to
                    // the membership screen.
                    showSubscriptionPromo = false
                    navController.navigateSafe(Screen.Membership.route) {
                        launchSingleTop = true
                    }
                }
                is AppEvent.PaymentFailed -> {
                    showSubscriptionPromo = false
                }
                is AppEvent.ShowLoginDialog -> {
                    navController.navigateSafe(Screen.Login.route) {
                        launchSingleTop = true
                    }
                }
                else -> AppEventCollector(navController, promoState, renewalState, upgradeState).emit(event)
            }
        }
    }

    LaunchedEffect(Unit) {
        // The launch screen lasts a fixed 3000 ms, whatever the loading state.
        delay(3000)
        showLaunchScreen = false
    }

    DalmeTroTheme(useDarkTheme = false) {
        // While the launch screen shows, the nav host, overlays and popup effects are not
        // composed, but the event collector above is already running. Flags it sets during this
        // time show their popups once the main branch composes.
        if (showLaunchScreen) {
            LaunchScreen(modifier = Modifier.fillMaxSize())
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.systemBars),
                contentAlignment = Alignment.TopStart
            ) {
                // Started when the main branch first composes. memberActive and shouldBlock are
                // passed as lambdas so every check sees the newest values.
                LaunchedEffect(Unit) {
                    adPopupVm.displayEffects(memberActive = { popupMemberActive }, shouldBlock = { blockForAd })
                }
                // blockForRelease is true while a membership popup or an ad is showing, so
                // automatic release notes wait behind both.
                LaunchedEffect(Unit) { relVm.runPresentationOnce { blockForRelease } }

                AppNavHost(navController = navController, viewModel = viewModel)
                
                // The assistant icon is hidden only while one of the three membership popups is
                // open. Ad and release-note dialogs leave it visible.
                val shouldShowAigoIcon = !showSubscriptionPromo && !showUpgradePopup && !showRenewalReminder
                // The route is read as state so the overlay recomposes on navigation. It falls
                // back to "home" before any destination exists.
                val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route ?: "home"
                AigoAssistantOverlay(shouldShowIcon = shouldShowAigoIcon, appId = "YOUR_AIGO_APP_ID", currentTab = currentRoute, token = "", version = "", onNavigateToTab = onNavigateToTab)
                
                // 内置会员服务页面 - 带淡入淡出动画
                AnimatedVisibility(
                    visible = showSubscriptionPromo,
                    enter = fadeIn() + scaleIn(initialScale = 0.95f),
                    exit = fadeOut() + scaleOut(targetScale = 0.95f),
                    modifier = Modifier.fillMaxSize().zIndex(999f)
                ) {
                    // onBack and onPurchaseClick first pop one screen when
                    // ZHENGGAI_DISABLES_AUTO_POPUPS is true and a previous entry exists. onBack
                    // then closes the overlay, while onPurchaseClick leaves it open and starts a
                    // purchase. That purchase uses the view model's group numbers, the activity
                    // found above (which may be null), and an email that becomes null when the
                    // build value is blank.
                    SubscriptionPromoContent(
                        onBack = { 
                            // 点击返回时直接反馈，不需要确认
                            if (ZHENGGAI_DISABLES_AUTO_POPUPS && navController.previousBackStackEntry != null) navController.popBackStack()
                            showSubscriptionPromo = false 
                        },
                        onPurchaseSuccess = {
                            showSubscriptionPromo = false
                            navController.navigateSafe(Screen.Membership.route) {
                                // Single-top keeps a repeat success from stacking another
                                // membership screen.
                                launchSingleTop = true
                            }
                        },
                        onPurchaseClick = { productId ->
                            if (ZHENGGAI_DISABLES_AUTO_POPUPS && navController.previousBackStackEntry != null) navController.popBackStack()
                            val mgn = viewModel.membershipGroupNo
                            val sub = viewModel.membershipSubGroupId
                            com.dalmetro.app.di.membershipIapClient.purchase(
                                activity = activity,
                                productId = productId,
                                membershipGroupNo = mgn,
                                membershipSubGroupId = sub,
                                customerType = "android",
                                email = com.dalmetro.app.BuildConfig.DEMO_PURCHASE_EMAIL.ifBlank { null }
                            )
                        }
                    )
                }
                
                // 续费提醒弹窗
                if (showRenewalReminder) {
                    // Dismissing outside, "稍后提醒" and "立即续费" all clear the flag, and only "立即续费"
                    // also navigates to membership.
                    AlertDialog(
                        onDismissRequest = { showRenewalReminder = false },
                        title = { Text("会员到期提醒", fontWeight = FontWeight.Bold) },
                        text = { Text("您的会员即将到期，续费后继续享受专属权益") },
                        confirmButton = {
                            TextButton(onClick = { 
                                showRenewalReminder = false
                                navController.navigateSafe(Screen.Membership.route) {
                                    launchSingleTop = true
                                }
                            }) { Text("立即续费") }
                        },
                        dismissButton = {
                            TextButton(onClick = { showRenewalReminder = false }) { Text("稍后提醒") }
                        }
                    )
                }

                // --- 全局统一会员更新提升弹窗 ---
                if (showUpgradePopup) {
                    // onStartOnboarding and onViewLater both close the popup and navigate to the
                    // "membership" route string, and onDismiss only closes it.
                    MembershipUpgradePopup(
                        onDismiss = { showUpgradePopup = false },
                        onStartOnboarding = { 
                            showUpgradePopup = false
                            navController.navigateSafe("membership") {
                                launchSingleTop = true
                            }
                        },
                        onViewLater = { 
                            showUpgradePopup = false
                            navController.navigateSafe("membership") {
                                launchSingleTop = true
                            }
                        }
                    )
                }

                // 运营活动弹窗
                if (adPopup != null) {
                    // At 996 the ad sits below both release-note layers and the promo, so any of
                    // those opened while an ad is visible draws on top.
                    Box(
                        modifier = Modifier.fillMaxSize().zIndex(996f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Deep links are resolved at click time through a Hilt entry point
                        // obtained from the application context. A null result leaves navigation
                        // unchanged. Impressions and clicks are forwarded to the view model by
                        // popup id.
                        AdPopupDialog(
                            popup = adPopup!!,
                            onDismiss = { adPopupVm.dismiss() },
                            onOpenDeepLink = { uri ->
                                // 应用内 deep link 走路由
                                val routeHandled = EntryPointAccessors.fromApplication(
                                    context.applicationContext, DeepLinkServiceEntryPoint::class.java
                                ).deepLinkService().handleDeepLink(uri)
                                if (routeHandled != null) {
                                    // Runs only for links the deep-link service turned into an
                                    // in-app route.
                                    navController.navigateSafe(routeHandled) { launchSingleTop = true }
                                }
                            },
                            onOpenExternalLink = { uri ->
                                // 外链走系统浏览器
                                runCatching {
                                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a
                                    // non-Activity context. runCatching swallows failures such as
                                    // ActivityNotFoundException when no app handles the URI.
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                }
                            },
                            onImpression = { id -> adPopupVm.onDisplayed(id) },
                            onClick = { id -> adPopupVm.trackClick(id) }
                        )
                    }
                }

                // 自动触发的更新日志
                if (autoReleaseNote != null) {
                    Box(
                        modifier = Modifier.fillMaxSize().zIndex(997f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // dismissAuto clears only the automatic flow, and a manual note stays
                        // independent.
                        ReleaseNotesDialog(
                            note = autoReleaseNote!!,
                            onDismiss = { relVm.dismissAuto() }
                        )
                    }
                }

                // 用户手动打开的更新日志
                if (manualReleaseNote != null) {
                    // The manual layer sits above the automatic one, so notes the user opened are
                    // not hidden by an automatic note still pending.
                    Box(
                        modifier = Modifier.fillMaxSize().zIndex(998f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // dismissManual clears only the manual flow.
                        ReleaseNotesDialog(
                            note = manualReleaseNote!!,
                            onDismiss = { relVm.dismissManual() }
                        )
                    }
                }
            }
        }
    }
}
