/*
 * Recolors an RMSwitch for TV screens. enableSwitch uses neutral toggles with a brand-colored
 * checked track. disableSwitch uses dimmed neutral shades, giving the checked and unchecked tracks
 * the same color. All colors resolve from resources through the switch's own context.
 */
package io.didomi.sdk.utils

import androidx.core.content.ContextCompat

import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMSwitch

internal object TVUtils {

    fun enableSwitch(switch: RMSwitch) {
        switch.setSwitchToggleCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals))
        switch.setSwitchToggleNotCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals))
        switch.setSwitchBkgNotCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_background_c))
        switch.setSwitchBkgCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_primary_brand))
    }

    /**
     * This method calls only color setters; it does not itself change the checked state or any
     * enabled flag on the switch.
     */
    fun disableSwitch(switch: RMSwitch) {
        switch.setSwitchToggleCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_25))
        switch.setSwitchToggleNotCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_25))
        switch.setSwitchBkgNotCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_50))
        switch.setSwitchBkgCheckedColor(ContextCompat.getColor(switch.context, R.color.didomi_tv_neutrals_50))
    }
}
