/*
 * Shows a data processing as a title-with-arrow row on TV and turns D-pad keys into navigation
 * callbacks. Key handling reads and writes the canGoToDetails flag on the TVPurposesViewModel
 * passed to bind, so the flag lives on the model and not on the row, and a key on one row can
 * change how another row bound to the same model reacts.
 */
package io.didomi.sdk.purpose.ctv

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.ui.tvviewholders.TitleArrowViewHolder

internal class AdditionalDataProcessingViewHolder(rootView: View, focusListener: OnFocusRecyclerViewListener) : TitleArrowViewHolder(rootView, focusListener) {
    val rootView: View = rootView

    fun bind (title: String, model: TVPurposesViewModel, dataProcessing: DataProcessing,
              dataProcessingListener: TVOnRecyclerItemListener<DataProcessing>?){
        super.bind(title)

        // The key listener is replaced on each bind, so a recycled row reports the data processing
        // it was bound to last.
        rootView.setOnKeyListener { view: View?, i: Int, keyEvent: KeyEvent ->
            handleDataProcessingKey(model, dataProcessingListener, dataProcessing, view, i, keyEvent)
        }

    }

    companion object {
        fun from(
            parent: ViewGroup,
            focusListener: OnFocusRecyclerViewListener
        ): AdditionalDataProcessingViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_title_arrow, parent, false)
            return AdditionalDataProcessingViewHolder(view, focusListener)
        }

        private fun handleDataProcessingKey(
            model: TVPurposesViewModel,
            listener: TVOnRecyclerItemListener<DataProcessing>?,
            dataProcessing: DataProcessing,
            view: View?,
            i: Int,
            keyEvent: KeyEvent
        ): Boolean {
            // Up and down releases re-arm the flag, while left clears it and notifies the listener
            // on both press and release, since that branch checks no action.
            when (i) {
                KeyEvent.KEYCODE_DPAD_UP -> if (keyEvent.action == KeyEvent.ACTION_UP) {
                    model.canGoToDetails = true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> if (keyEvent.action == KeyEvent.ACTION_UP) {
                    model.canGoToDetails = true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    model.canGoToDetails = false
                    listener?.onItemLeftClicked()
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        // After a left press the next right release only re-arms the flag; details
                        // open on a later right release, and only that case consumes the key.
                        if (model.canGoToDetails) {
                            listener?.onItemClicked(dataProcessing)
                            return true
                        } else {
                            model.canGoToDetails = true
                        }
                    }
                }
            }
            // Returning false lets the view run its default key handling, such as moving focus.
            return false
        }

    }
}
