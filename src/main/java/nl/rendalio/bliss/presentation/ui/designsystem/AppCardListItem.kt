/*
 * Draws a list of cards as one rounded block. Each item gets a corner shape from its position: the
 * first keeps only its top corners, the last keeps only its bottom corners, middle items are
 * square, and a lone item keeps all four. navigationButtons passes each AppCardListItemDefaultData
 * through AppCardListItem, which picks the shape and adds a divider, and then to
 * AppCardListItemDefault, which draws the card.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

@Composable
fun AppCardListItem(modifier:Modifier = Modifier, index:Int, itemsCount: Int, content:@Composable (shape: CornerBasedShape)-> Unit){
    // Example with itemsCount 3: index 0 is rounded on top only, index 1 is square and index 2 is
    // rounded on the bottom only.
    val shape = when(index){
        0 -> {
            if(itemsCount== 1) MaterialTheme.shapes.large// only one item.
            else{
                //First item
                MaterialTheme.shapes.large.copy(bottomStart = CornerSize(0),bottomEnd = CornerSize(0))
            }
        }
        // This branch only matches when the index is not 0, because with itemsCount 1 the value
        // itemsCount - 1 is also 0 and the first branch is checked first.
        itemsCount -1 -> {
            //Last item
            MaterialTheme.shapes.large.copy(topStart = CornerSize(0), topEnd = CornerSize(0))
        }
        else -> {
            // A cut-corner shape with zero size gives square corners to middle items.
            CutCornerShape(0)
        }
    }
    content(shape)
    // A divider goes after every item except the last, so none hangs below the block.
    if (index != itemsCount - 1) {
        HorizontalDivider()
    }
}
fun LazyListScope.navigationButtons(navigationButtons:List<AppCardListItemDefaultData>){
    // Every item gets the full list size, so the first and last items choose the right corners.
    items(navigationButtons.size){index ->
        val data = navigationButtons[index]
        AppCardListItem(index = index, itemsCount = navigationButtons.size) { shape ->
            AppCardListItemDefault(data, shape)
        }
    }
}

/**
 * One navigation card from its data: leading icon, title, subtitle, suffix text and a chevron or a
 * read-only switch.
 */
@Composable
fun AppCardListItemDefault(data: AppCardListItemDefaultData, shape: CornerBasedShape = MaterialTheme.shapes.large) {
    // This stays null when the data has no leading icon id; otherwise the id is wrapped in a
    // composable that draws the icon.
    val leadingIcon: @Composable (() -> Unit)? = data.leadingIcon?.let {
        @Composable {
            Icon(
                painter = painterResource(data.leadingIcon),
                contentDescription = ""
            )
        }
    }
    AppCard(
        title = data.title,
        subtitle = data.subtitle,
        leadingIcon = leadingIcon,
        trailingIcon = {
            when(data.cardListItemType){
                // The switch only shows data.isSelected; its checked state changes only when the
                // caller passes new data.
                CardListItemType.SWITCH_CARD_ITEM ->{
                    Switch(
                        checked = data.isSelected,
                        onCheckedChange = null, // Read-only
                        enabled = true
                    )
                }
                else ->{
                    // Card types other than SWITCH_CARD_ITEM show the trailing icon if one is set,
                    // and nothing otherwise.
                    data.trailingIcon?.let {
                        Icon(
                            painter =painterResource(data.trailingIcon),
                            contentDescription = ""
                        )
                    }
                }
            }
        },
        suffix = {
            AppText(
                text = data.suffix ?:"",
                style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)
            )
        },
        shape = shape,
        onClick = data.onClick
    )
}
@Preview
@Composable
fun ClickableCardListPreview(){
    HDTheme("") {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
        ) {
        }
    }
}
