package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.theme.WhvTeal

/**
 * Required because TopAppBar is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DayCalculatorScreen(onBack: () -> Unit, viewModel: DayCalculatorViewModel = hiltViewModel()) {
    val ui = viewModel.state.collectAsState()
    // Null opens the editor for a new record; a period opens it for editing.
    val editing = remember { mutableStateOf<WorkPeriod?>(null) }
    val showEditor = remember { mutableStateOf(false) }
    val filled = ui.value.periods
    // Inclusive days of every period are added up; the target decides what is required.
    val totalDays = filled.sumOf { it.days }
    val required = ui.value.target.requiredDays
    val remaining = (required - totalDays).coerceAtLeast(0)
    val progress = (totalDays.toFloat() / required).coerceIn(0f, 1f)
    val completed = totalDays >= required
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("天数计算器", color = WhvTeal, fontWeight = FontWeight.Bold) },
                navigationIcon = { DayCalculatorBackIcon(onBack)() },
                actions = { DayCalculatorExportAction(filled, ui, totalDays, required, remaining, completed, context)(this) },
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { DayCalculatorTargetPicker(viewModel, ui)(this) }
            item { DayCalculatorProgressItem(totalDays, required, remaining, progress, completed, filled, ui)(this) }
            item { DayCalculatorIndustryItem(filled)(this) }
            item { DayCalculatorAddRecordItem(editing, showEditor)(this) }
            items(filled.size, key = { filled[it].id }) { i -> DayCalculatorPeriodItem(filled, viewModel, editing, showEditor)(this, i) }
        }
    }

    if (showEditor.value) {
        PeriodEditorDialog(
            initial = editing.value,
            onDismiss = { showEditor.value = false },
            onSave = {
                viewModel.upsert(it)
                showEditor.value = false
            },
        )
    }
}
