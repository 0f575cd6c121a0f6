/*
 * Turns the vendor selected in TVVendorsViewModel into a flat list of TVRecyclerItem rows and maps
 * each row type to a view type, a view holder and a bind step. The list is built at construction
 * time, and device storage disclosures may not be loaded yet then. In that case the adapter starts
 * the load and leaves that section out, and setupCompletedDeviceStorageDisclosuresList must be
 * called after loading to append it and refresh the view. The holders share
 * model.detailFocusedPosition to restore focus when rows rebind. The disclosure rows also write
 * the selected index into the shared disclosuresModel.
 */
package io.didomi.sdk.vendors.ctv.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.Vendor
import io.didomi.sdk.adapters.CheckboxItem
import io.didomi.sdk.adapters.TVRecyclerItem
import io.didomi.sdk.common.extension.shouldDisplayCookieSection
import io.didomi.sdk.common.extension.shouldDisplayDeviceStorageDisclosuresList
import io.didomi.sdk.common.extension.shouldShowEssentialPurposes
import io.didomi.sdk.common.extension.toHtml
import io.didomi.sdk.ui.tvviewholders.BottomSpaceFillerViewHolder
import io.didomi.sdk.ui.tvviewholders.DividerViewHolderMedium
import io.didomi.sdk.ui.tvviewholders.DividerViewHolderSmall
import io.didomi.sdk.ui.tvviewholders.SectionViewHolder
import io.didomi.sdk.ui.tvviewholders.TextViewHolderSmall
import io.didomi.sdk.utils.TextHelper
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.TVOnVendorDetailListener
import io.didomi.sdk.vendors.TVVendorsViewModel
import java.util.Locale

/**
 * A [RecyclerView.Adapter] to handle a list of [TVRecyclerItem]s for the vendor screen on TV.
 */
internal class TVVendorDetailAdapter(
    private val model: TVVendorsViewModel,
    private val disclosuresModel: DeviceStorageDisclosuresViewModel,
    private val focusListener: OnFocusRecyclerViewListener,
    private val vendorDetailListener: TVOnVendorDetailListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List positions are adapter positions, so item order here is display order.
     */
    private var items = mutableListOf<TVRecyclerItem>()

    init {
        // With no selected vendor the list stays empty and getItemCount returns 0.
        val vendor = model.selectedVendor.value
        vendor?.let { buildItems(vendor) }

        // RecyclerView allows this call only before the adapter has observers, which is why it is
        // made in init before any attachment.
        setHasStableIds(true)
    }

    /**
     * Rows are added in a fixed order: description, optional privacy link, optional IAB link,
     * divider, settings header, optional consent switch, optional legitimate interest checkbox,
     * optional additional and essential processing links, optional cookie section, then the
     * disclosure section.
     */
    private fun buildItems(vendor: Vendor) {
        // Clear the list
        items.clear()

        // Add the description item.
        items.add(TVRecyclerItem.TitleDescriptionItem(
            vendor.name,
            TextHelper.getHtmlWithoutLinks(model.getPrivacyPolicyDisclaimer(vendor).toHtml().toString())
        ))

        // Privacy policy link
        if (!vendor.privacyPolicyUrl.isNullOrBlank()) {
            // The privacy policy row is added only when the URL is non-null and not blank; its
            // callback forwards to the listener, which may be null.
            items.add(TVRecyclerItem.TitleArrowItem(
                model.getVendorPrivacyPolicyLabel(vendor)) { vendorDetailListener?.onPrivacyClicked() }
            )
        }

        // IAB vendor details
        if (vendor.isIABVendor) {
            items.add(TVRecyclerItem.TitleArrowItem(
                model.vendorIabTitleLabel
            ) { vendorDetailListener?.onIabClicked() })
        }

        // Vendor settings items
        items.add(TVRecyclerItem.DividerItemSmall())
        // This header always follows the small divider, even when none of the optional settings
        // rows below are added.
        items.add(TVRecyclerItem.SectionItem(
            model.settingsTitleLabel
        ))

        // The CheckboxItem passed here starts as false, but onBindViewHolder binds consent and
        // checkbox holders from the model itself, not from this item.
        if (model.shouldHandleConsentState(vendor)) {
            // consent management (switch)
            items.add(TVRecyclerItem.SwitchItem(
                CheckboxItem(
                    false,
                    model.consentDataProcessingTitle,
                    model.vendorConsentOffLabel
                )
            ))
        }

        if (model.shouldHandleLegitimateInterestState(vendor)) {
            // legitimate interest management (checkbox)
            items.add(TVRecyclerItem.CheckboxItem(
                CheckboxItem(
                    false,
                    model.legitimateInterestDataProcessingTitle,
                    model.vendorLegIntOffLabel
                )
            ))
        }

        // add additional data processing if applicable
        if (model.shouldShowAdditionalDataProcessing(vendor)) {
            items.add(TVRecyclerItem.TitleArrowItem(
                model.additionalDataProcessingTitle
            ) { vendorDetailListener?.onAdditionalDataProcessingClicked() })
        }

        // add essential purposes section if applicable
        if (vendor.shouldShowEssentialPurposes()) {
            items.add(TVRecyclerItem.TitleArrowItem(
                model.essentialPurposesTitle
            ) { vendorDetailListener?.onRequiredDataProcessingClicked() })
        }

        // Add Cookie Section
        if (vendor.shouldDisplayCookieSection()) {
            addCookieSection(vendor)
        }

        // add device storage disclosures if applicable
        addDeviceStorageSection(vendor)
    }

    /**
     * Adds a medium divider and then the cookie disclaimer text; a null disclaimer becomes an
     * empty string, so the text row is still added.
     */
    private fun addCookieSection(vendor: Vendor) {
        items.add(TVRecyclerItem.DividerItemMedium())
        val cookieDisclaimer = model.getCookieDisclaimer(vendor).orEmpty()
        items.add(TVRecyclerItem.TextItemSmall(cookieDisclaimer))
    }

    /**
     * When disclosures are already loaded they are appended at once. Otherwise the listener is
     * told a load is starting and the model starts loading, and no disclosure rows or bottom
     * filler are added until setupCompletedDeviceStorageDisclosuresList runs.
     */
    private fun addDeviceStorageSection(vendor: Vendor) {
        if (model.hasLoadedVendorDeviceStorageDisclosures()) {
            addDisclosureItems(vendor)
        } else {
            // disclosures are not loaded yet, trigger the loading now
            vendorDetailListener?.onDeviceStorageDisclosuresLoad()
            model.loadVendorDeviceStorageDisclosures(vendor)
        }
    }

    /**
     * A vendor without a disclosures list to show gets only a bottom filler row.
     */
    private fun addDisclosureItems(vendor: Vendor) {
        if (!vendor.shouldDisplayDeviceStorageDisclosuresList()) {
            items.add(TVRecyclerItem.BottomSpaceFillerItem())
            return
        }

        // we might already have added a divider in the Cookie Section step, so we should only
        // consider that here when we don't have cookies and still have disclosures to display
        if (!vendor.shouldDisplayCookieSection()) {
            // For example, a vendor with both cookies and disclosures already has the medium
            // divider from addCookieSection, so only a vendor with disclosures and no cookie
            // section gets this small divider.
            items.add(TVRecyclerItem.DividerItemSmall())
        }

        // The disclosures model is set up with this vendor before its list is read, so the header,
        // rows and click selection below all use this vendor's data.
        disclosuresModel.setupData(vendor.name, vendor.deviceStorageDisclosures!!)
        // If the model returns no list, nothing more is added and no change is notified, though
        // the small divider above may already be in place.
        disclosuresModel.getDisclosuresList()?.let { list ->
            items.add(TVRecyclerItem.SectionItem( // add the section header
                model.cookieSectionTitle
                    .uppercase(Locale.ENGLISH)
            ))

            // Each disclosure becomes one row in list order. With the header at position h,
            // disclosure i sits at position h + 1 + i.
            items.addAll(list.map { TVRecyclerItem.DisclosureArrowItem(it) }) // add the items

            // add a bottom space filler item
            items.add(TVRecyclerItem.BottomSpaceFillerItem())

            // A full refresh is needed because this can run after the list is already displayed,
            // when rows are appended late.
            notifyDataSetChanged()
        }
    }

    /**
     * Called after the disclosures have loaded; it appends to the current list without clearing
     * it, and does nothing if no vendor is selected.
     */
    internal fun setupCompletedDeviceStorageDisclosuresList() {
        model.selectedVendor.value?.let {
            addDisclosureItems(it)
        }
    }

    /**
     * The stable id is the hash of the item's id, widened to Long.
     */
    override fun getItemId(position: Int) = items[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type from getItemViewType must have a branch here; any other value throws
        // ClassCastException.
        return when (viewType) {
            TVRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION
            -> VendorTitleDescriptionViewHolder.from(parent)

            TVRecyclerItem.ITEM_VIEW_TYPE_TITLE_ARROW
            -> VendorTitleArrowViewHolder.from(parent, focusListener)

            TVRecyclerItem.ITEM_VIEW_TYPE_SECTION
            -> SectionViewHolder.from(parent)

            TVRecyclerItem.ITEM_VIEW_TYPE_SWITCH
            -> VendorConsentViewHolder.from(parent, focusListener)

            TVRecyclerItem.ITEM_VIEW_TYPE_CHECKBOX
            -> VendorCheckboxViewHolder.from(parent, focusListener)

            TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_SMALL
            -> DividerViewHolderSmall.from(parent)

            TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_MEDIUM
            -> DividerViewHolderMedium.from(parent)

            TVRecyclerItem.ITEM_VIEW_TYPE_TEXT_SMALL
            -> TextViewHolderSmall.from(parent)

            TVRecyclerItem.ITEM_VIEW_TYPE_DATA_STORAGE_DISCLOSURE
            -> DataStorageDisclosureViewHolder.from(parent, focusListener)

            TVRecyclerItem.ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER
            -> BottomSpaceFillerViewHolder.from(parent)

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * Row subtypes not listed here map to 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is TVRecyclerItem.TitleDescriptionItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION
            is TVRecyclerItem.TitleArrowItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TITLE_ARROW
            is TVRecyclerItem.SectionItem -> TVRecyclerItem.ITEM_VIEW_TYPE_SECTION
            is TVRecyclerItem.SwitchItem -> TVRecyclerItem.ITEM_VIEW_TYPE_SWITCH
            is TVRecyclerItem.CheckboxItem -> TVRecyclerItem.ITEM_VIEW_TYPE_CHECKBOX
            is TVRecyclerItem.DividerItemSmall -> TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_SMALL
            is TVRecyclerItem.DividerItemMedium -> TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_MEDIUM
            is TVRecyclerItem.TextItemSmall -> TVRecyclerItem.ITEM_VIEW_TYPE_TEXT_SMALL
            is TVRecyclerItem.DisclosureArrowItem -> TVRecyclerItem.ITEM_VIEW_TYPE_DATA_STORAGE_DISCLOSURE
            is TVRecyclerItem.BottomSpaceFillerItem -> TVRecyclerItem.ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER
            else -> 0
        }
    }

    /**
     * Each branch casts the item at this position to the subtype that getItemViewType paired with
     * this holder's view type, so the two mappings must stay in sync.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VendorTitleDescriptionViewHolder -> {
                val titleDescriptionItem = items[position] as TVRecyclerItem.TitleDescriptionItem
                holder.bind(
                    titleDescriptionItem.title,
                    titleDescriptionItem.description
                )
            }

            is VendorTitleArrowViewHolder -> {
                val titleArrowItem = items[position] as TVRecyclerItem.TitleArrowItem
                // The callback stored on the item is passed to the holder, so a click runs the
                // listener call chosen in buildItems.
                holder.bind(titleArrowItem.title, titleArrowItem.callback)
                // request focus when this item is the one to be focused
                if (position == model.detailFocusedPosition) holder.rootView.requestFocus()
            }

            is SectionViewHolder -> {
                val sectionItem = items[position] as TVRecyclerItem.SectionItem
                holder.bind(sectionItem.sectionTitle)
            }

            is VendorConsentViewHolder -> {
                // These holders take the model and listener directly instead of item data.
                holder.bind(model, vendorDetailListener)
                // request focus when this item is the one to be focused
                if (position == model.detailFocusedPosition) holder.rootView.requestFocus()
            }

            is VendorCheckboxViewHolder -> {
                holder.bind(model, vendorDetailListener)
                // request focus when this item is the one to be focused
                if (position == model.detailFocusedPosition) holder.rootView.requestFocus()
            }

            is TextViewHolderSmall -> holder.bind((items[position] as TVRecyclerItem.TextItemSmall).text)

            is DataStorageDisclosureViewHolder -> {
                (items[position] as TVRecyclerItem.DisclosureArrowItem).disclosure.identifier?.let {
                    // A disclosure with a null identifier is left unbound and never gets focus;
                    // otherwise the identifier is the row title.
                    holder.bind(
                        it,
                        (items[position] as TVRecyclerItem.DisclosureArrowItem).disclosure,
                        vendorDetailListener,
                        disclosuresModel
                    )
                    // request focus when this item is the one to be focused
                    if (position == model.detailFocusedPosition) holder.rootView.requestFocus()
                }
            }

            is DividerViewHolderSmall -> { /* no-op */ }
            else -> { /* no-op */ }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * The count includes dividers, headers and filler rows, not only the rows that react to
     * clicks.
     */
    override fun getItemCount(): Int = items.size
}
