/*
 * Picks what the plan button shows inside its row: a padded spinner while isLoading is true, and
 * otherwise the generate-itinerary label.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.TripPlannerButtonContent(isLoading: MutableState<Boolean>) {
    if (readLoading(isLoading)) {
        CircularProgressIndicator(modifier = Modifier.padding(4.dp))
    } else {
        Text("生成行程")
    }
}
