/*
 * Shows the additional-processing TV screen: it registers itself with the SDK component when
 * attached, then sets the title to the config title uppercased with the config locale and the
 * description to the config text.
 */
package io.didomi.sdk

import android.content.Context
import android.widget.TextView
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType

internal class TvAdditionalProcessingFragment : TvBaseFragment() {

    override fun onAttach(context: Context) {
        // Registration comes before super.onAttach; if the component is null, nothing is
        // registered.
        Didomi.getInstance().component?.register(this)
        super.onAttach(context)
    }

    override fun getLegalProcessingType(): TVDataProcessingLegalType = TVDataProcessingLegalType.ADDITIONAL

    override fun renderTitle() {
        views?.titleView?.apply {
            text = config.titleText().uppercase(config.locale())
        }
    }

    override fun renderDescription() {
        views?.descriptionView?.apply {
            text = config.description()
        }
    }

    companion object

    override fun onPrepare() {
        // No additional preparation needed
    }
}
