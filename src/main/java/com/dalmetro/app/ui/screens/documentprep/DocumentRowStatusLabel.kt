package com.dalmetro.app.ui.screens.documentprep

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.dalmetro.app.ui.theme.AppColors
import com.dalmetro.app.ui.theme.WhvError
import com.dalmetro.app.ui.theme.WhvGreen

/**
 * The status label in its colour: red for missing, amber while preparing, green when ready.
 */
@Composable
internal fun DocumentRowStatusLabel(status: DocStatus) {
    val color = when (status) {
        DocStatus.MISSING -> WhvError
        DocStatus.PREPARING -> AppColors.warning
        DocStatus.READY -> WhvGreen
    }
    Text(status.label, color = color, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
}
