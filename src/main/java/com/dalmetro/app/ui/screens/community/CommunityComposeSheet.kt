package com.dalmetro.app.ui.screens.community

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Employer-review form. All checks live in the view model; the sheet only shows composeError.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommunityComposeSheet(ui: CommunityUiState, viewModel: CommunityViewModel) {
    ModalBottomSheet(
        onDismissRequest = { viewModel.dismissCompose() },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        Column(
            // Scrolls so the error line and buttons stay reachable on short screens.
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("写雇主口碑", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            OutlinedTextField(
                value = ui.composeEmployer,
                onValueChange = viewModel::onComposeEmployerChange,
                label = { Text("雇主/农场名称") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = ui.composeContent,
                onValueChange = viewModel::onComposeContentChange,
                label = { Text("工作体验（至少 20 字）") },
                minLines = 4,
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                WhvCommunityCountryFilter.entries.mapNotNull { filter -> filter.apiValue?.let { it to filter.label } }
                    .forEach { (value, label) ->
                        FilterChip(
                            selected = ui.composeCountry == value,
                            onClick = { viewModel.onComposeCountryChange(value) },
                            label = { Text(label) }
                        )
                    }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("评分", style = MaterialTheme.typography.labelLarge)
                (1..5).forEach { star ->
                    IconButton(onClick = { viewModel.onComposeRatingChange(star) }) {
                        Icon(
                            if (star <= ui.composeRating) Icons.Default.Star else Icons.Default.StarBorder,
                            contentDescription = "$star 星",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
            ui.composeError?.let {
                Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = { viewModel.dismissCompose() }) { Text("取消") }
                Button(onClick = { viewModel.submitReview() }, enabled = !ui.composeSubmitting) {
                    if (ui.composeSubmitting) {
                        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Text("发布")
                    }
                }
            }
        }
    }
}
