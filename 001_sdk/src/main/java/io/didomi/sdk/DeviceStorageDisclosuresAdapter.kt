/*
 * Feeds a RecyclerView with one row per device storage disclosure held by a view model, showing
 * its identifier, an optional description and an arrow tinted with the model's theme color. The
 * count and each item are read from the model on demand rather than copied into the adapter. A row
 * click stores its position in model.selectedIndex and only then calls the listener, whose
 * callback takes no arguments and must read the selection back from the model. Stable ids come
 * from each disclosure's hash code.
 */
package io.didomi.sdk

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel

internal class DeviceStorageDisclosuresAdapter(
    private val model: DeviceStorageDisclosuresViewModel,
    private val listener: DeviceStorageDisclosuresAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        // Item IDs are derived from the disclosures' hash codes
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // When the model has no item at the position, the id is -1.
        return model.getItemAtPosition(position)?.hashCode()?.toLong() ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_device_storage_disclosure, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        val viewHolder = holder as ViewHolder
        viewHolder.bind(position, model)
        // The arrow drawable is reloaded and tinted on every bind, so a change to themeColor shows
        // on the next bind.
        viewHolder.setThemeButtonColor(
            R.drawable.ic_small_arrow,
            model.themeColor
        )
    }

    override fun getItemCount(): Int {
        return model.disclosuresCount
    }

    /**
     * Declared inner so its click handler can pass the enclosing adapter to onDisclosureClicked.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.disclosure_item_title)
        private val descriptionView: TextView =
            itemView.findViewById(R.id.disclosure_item_description)
        private val detailIndicator: ImageView =
            itemView.findViewById(R.id.disclosure_item_detail_indicator)

        fun bind(position: Int, model: DeviceStorageDisclosuresViewModel) {
            val storageDisclosure: DeviceStorageDisclosure? = model.getItemAtPosition(position)
            if (storageDisclosure == null) {
                // No disclosure at this position
                titleView.text = null
                descriptionView.visibility = View.GONE
                // Clearing the click listener keeps a recycled row from still acting on a position
                // it showed before.
                itemView.setOnClickListener(null)
                return
            }
            titleView.text = storageDisclosure.identifier
            val description: CharSequence? =
                model.getDisclosureDescription(storageDisclosure)
            // Both null and empty descriptions hide the view, so no blank gap is left under the
            // title.
            if (description == null || description.isEmpty()) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.text = description
                descriptionView.visibility = View.VISIBLE
            }
            // The position is captured at bind time, and a rebind replaces this listener with one
            // for the new position.
            itemView.setOnClickListener {
                onDisclosureClicked(model, position, this@DeviceStorageDisclosuresAdapter, it)
            }
        }

        /**
         * Take a [Drawable] result from [ContextCompat] and apply color filter to it
         *
         * @param drawableResId [DrawableRes]
         * @param color         [ColorInt] value to apply
         *
         * @return [Drawable]
         */
        fun setThemeButtonColor(@DrawableRes drawableResId: Int, @ColorInt color: Int): Drawable? {
            // If the drawable cannot be loaded, nothing is set on the indicator and null is
            // returned.
            val arrowImage = ContextCompat.getDrawable(detailIndicator.getContext(), drawableResId)
            arrowImage?.let {
                // API 29 and later take a BlendModeColorFilter; older versions use the PorterDuff
                // overload, and both use SRC_IN, which keeps the icon's shape but paints it in the
                // given color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrowImage.setColorFilter(BlendModeColorFilter(color, BlendMode.SRC_IN))
                } else {
                    @Suppress("DEPRECATION")
                    arrowImage.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
                detailIndicator.setImageDrawable(arrowImage)
            }
            return arrowImage
        }
    }

    /**
     * A listener to react to clicked items in this adapter.
     */
    interface DeviceStorageDisclosuresAdapterListener {
        /**
         * Called when the given disclosure was clicked.
         */
        fun onItemSelected()
    }

    companion object {
        private fun onDisclosureClicked(model: DeviceStorageDisclosuresViewModel, position: Int, adapter: DeviceStorageDisclosuresAdapter, view: View) {
            // The index is set before the listener is called so that onItemSelected can read the
            // new selection from the model.
            model.selectedIndex = position
            adapter.listener.onItemSelected()
        }
    }
}
