package com.dalmetro.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.theme.AppColors
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    appViewModel: AppStateViewModel,
    onNavigateToLogin: () -> Unit,
    onNavigateToReviewSubmission: () -> Unit,
    onNavigateToUserAgreement: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToAbout: () -> Unit,
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val appState = appViewModel.uiState.collectAsState()
    val message by settingsViewModel.message.collectAsState()
    val showDeleteDialog = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("设置") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
            Card(Modifier.fillMaxWidth()) {
                if (appState.value.isLoggedIn) {
                    SettingsNavigationRow(
                        icon = { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null, modifier = Modifier.size(18.dp)) },
                        label = "退出登录",
                        onClick = {
                            settingsViewModel.logout()
                            appViewModel.refreshMembershipStatus()
                        }
                    )
                } else {
                    SettingsNavigationRow(
                        icon = { Icon(Icons.AutoMirrored.Filled.Login, contentDescription = null, modifier = Modifier.size(18.dp)) },
                        label = "登录 / 注册",
                        onClick = onNavigateToLogin
                    )
                }
                HorizontalDivider(modifier = Modifier.padding(start = 52.dp), color = AppColors.divider)
                SettingsNavigationRow(
                    icon = { Icon(Icons.Default.RateReview, contentDescription = null, modifier = Modifier.size(18.dp)) },
                    label = "写评价",
                    onClick = onNavigateToReviewSubmission
                )
                HorizontalDivider(modifier = Modifier.padding(start = 52.dp), color = AppColors.divider)
                ClearPreparationProgressRow(settingsViewModel)
            }
            Card(Modifier.fillMaxWidth()) {
                SettingsLegalRows(onNavigateToUserAgreement, onNavigateToPrivacyPolicy)
                HorizontalDivider(modifier = Modifier.padding(start = 52.dp), color = AppColors.divider)
                SettingsNavigationRow(
                    icon = { Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.size(18.dp)) },
                    label = "关于我们",
                    onClick = onNavigateToAbout
                )
            }
            Card(Modifier.fillMaxWidth()) {
                DeleteAccountRow(appState, showDeleteDialog)
            }
        }
    }

    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text("确认删除账户？") },
            text = { Text("删除后，账户及其在服务器上的资料将无法恢复。") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    settingsViewModel.deleteAccount(onDeleted = appViewModel::refreshMembershipStatus)
                }) { Text("确认删除", color = AppColors.danger) }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) { Text("取消") }
            }
        )
    }
}
