package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One segment per VisaTarget, in declaration order.
 */
@Composable
internal fun TargetSegmented(selected: VisaTarget, onSelect: (VisaTarget) -> Unit) {
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        VisaTarget.entries.forEachIndexed { index, target ->
            SegmentedButton(
                selected = target == selected,
                onClick = { onSelect(target) },
                shape = SegmentedButtonDefaults.itemShape(index, VisaTarget.entries.size),
                label = { Text(target.label) },
            )
        }
    }
}
