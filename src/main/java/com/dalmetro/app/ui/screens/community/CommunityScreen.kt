package com.dalmetro.app.ui.screens.community

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommunityScreen() {
    val viewModel = hiltViewModel<CommunityViewModel>()
    val ui by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = { TopAppBar(title = { Text("社区") }) },
        floatingActionButton = {
            // Only employer reviews can be written from the app.
            if (ui.category == WhvCommunityCategory.REVIEW) {
                ExtendedFloatingActionButton(
                    onClick = { viewModel.openCompose() },
                    icon = { Icon(Icons.Default.Edit, contentDescription = null) },
                    text = { Text("写口碑") }
                )
            }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            TabRow(selectedTabIndex = ui.category.ordinal) {
                WhvCommunityCategory.entries.forEach { category ->
                    Tab(
                        selected = ui.category == category,
                        onClick = { viewModel.selectCategory(category) },
                        text = { Text(category.label) }
                    )
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                WhvCommunityCountryFilter.entries.forEach { country ->
                    FilterChip(
                        selected = ui.country == country,
                        onClick = { viewModel.selectCountry(country) },
                        label = { Text(country.label) }
                    )
                }
            }
            if (ui.isLoading && ui.posts.isNotEmpty()) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            // The error stays above the list, since a refused like keeps the posts on screen.
            ui.error?.let { error ->
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        error,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.weight(1f)
                    )
                    TextButton(onClick = { viewModel.refresh() }) { Text("重试") }
                }
            }
            Box(Modifier.fillMaxSize()) {
                when {
                    ui.isLoading && ui.posts.isEmpty() ->
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    ui.posts.isEmpty() && ui.error == null ->
                        Text(
                            "暂无帖子",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    else -> LazyColumn(
                        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 88.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        items(ui.posts, key = { it.id }) { post ->
                            CommunityPostCard(post, onLike = { viewModel.toggleLike(post.id) })
                        }
                    }
                }
            }
        }
    }

    if (ui.showCompose) {
        CommunityComposeSheet(ui, viewModel)
    }
}
