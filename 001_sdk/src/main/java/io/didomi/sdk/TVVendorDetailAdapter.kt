/*
 * Builds the TV vendor detail screen as a RecyclerView list of typed rows for the model's selected
 * vendor. At construction it fills the rows: a header with the plain-text privacy disclaimer,
 * optional link rows, a settings section with consent and legitimate-interest controls, optional
 * data-processing entries, and a cookie section. If device storage disclosures are not loaded yet,
 * it asks the listener and model to load them. setupCompletedDeviceStorageDisclosuresList must
 * then be called to append those rows and refresh the list. Focusable holders share one focus
 * listener, which records the focused position in the model and scrolls to it after a delay;
 * binding later requests focus again on that recorded position.
 */
package io.didomi.sdk

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.adapters.CheckboxItem
import io.didomi.sdk.adapters.TVRecyclerItem
import io.didomi.sdk.ui.tvviewholders.BottomSpaceFillerViewHolder
import io.didomi.sdk.ui.tvviewholders.DividerViewHolderMedium
import io.didomi.sdk.ui.tvviewholders.DividerViewHolderSmall
import io.didomi.sdk.ui.tvviewholders.SectionViewHolder
import io.didomi.sdk.ui.tvviewholders.TextViewHolderSmall
import io.didomi.sdk.utils.TextHelper
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.TVOnVendorDetailListener
import io.didomi.sdk.vendors.TVVendorsViewModel
import io.didomi.sdk.vendors.VendorsViewModel
import java.util.Locale

internal class TVVendorDetailAdapter(
    val model: TVVendorsViewModel,
    private val disclosuresModel: DeviceStorageDisclosuresViewModel,
    private val vendorDetailListener: TVOnVendorDetailListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in onAttachedToRecyclerView. While it is null, FocusScrollRunnable does nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Reads the adapter's recyclerView when it runs, not when it is posted, so it scrolls
     * whichever view is attached at that moment.
     */
    private class FocusScrollRunnable(
        private val adapter: TVVendorDetailAdapter,
        private val position: Int
    ) : Runnable {

        override fun run() {
            adapter.recyclerView?.smoothScrollToPosition(position)
        }
    }

    /**
     * Adapter positions index this list for getItemViewType, onBindViewHolder and getItemId. Only
     * populateVendorItems clears it; the disclosure methods only append to it.
     */
    private val items: MutableList<TVRecyclerItem> = mutableListOf()

    /**
     * One instance is handed to every focusable holder made in onCreateViewHolder: the
     * title-arrow, switch, checkbox and disclosure rows.
     */
    private val focusListener = object : OnFocusRecyclerViewListener {
        override fun onFocus(view: View, position: Int) {
            // The scroll is deferred by 100 ms on the main looper instead of running inside the
            // focus callback. Each focus event posts its own runnable, so quick focus moves queue
            // several scrolls.
            Handler(Looper.getMainLooper()).postDelayed(FocusScrollRunnable(this@TVVendorDetailAdapter, position), 100)
            // Kept in the model so onBindViewHolder can request focus on the same row again when
            // it is rebound.
            model.detailFocusedPosition = position
        }
    }

    init {
        // With no selected vendor, no rows are added and getItemCount returns 0.
        model.selectedVendor.value?.let { vendor ->
            populateVendorItems(vendor)
        }

        // The stable ids come from getItemId. RecyclerView accepts this call only before observers
        // are registered, which is why it happens here in init.
        setHasStableIds(true)
    }

    private fun populateVendorItems(vendor: Vendor) {
        // Clearing first means a rebuild does not duplicate rows.
        items.clear()
        val privacyPolicyDisclaimerAsString = model.getPrivacyPolicyDisclaimer(vendor)
        // The two-argument fromHtml overload exists from API 24 (N). Older devices use the
        // single-argument form. Both are turned into plain text with toString.
        val privacyPolicyDisclaimer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(privacyPolicyDisclaimerAsString, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(privacyPolicyDisclaimerAsString).toString()
        }
        val privacyPolicyDisclaimerWithoutLinks = TextHelper.getHtmlWithoutLinks(privacyPolicyDisclaimer)

        val headerItem = TVRecyclerItem.TitleDescriptionItem(vendor.name, privacyPolicyDisclaimerWithoutLinks)
        items.add(headerItem)
        // A null or blank URL adds no privacy-policy row, because the safe call yields null and
        // null == true is false.
        if (vendor.privacyPolicyUrl?.isNotBlank() == true) {
            items.add(
                TVRecyclerItem.TitleArrowItem(model.getVendorPrivacyPolicyLabel(vendor)) {
                    vendorDetailListener?.onPrivacyClicked()
                }
            )
        }
        if (vendor.isIABVendor) {
            items.add(
                TVRecyclerItem.TitleArrowItem(model.vendorIabTitleLabel) {
                    vendorDetailListener?.onIabClicked()
                }
            )
        }

        // The divider and the settings header are added even when none of the settings rows below
        // them appear.
        items.add(TVRecyclerItem.DividerItemSmall())
        items.add(TVRecyclerItem.SectionItem(model.settingsTitleLabel))

        // Both the switch and the checkbox are built with false and "off" labels. Their holders
        // bind from the model, not from these CheckboxItem values.
        if (model.shouldHandleConsentState(vendor)) {
            items.add(
                TVRecyclerItem.SwitchItem(
                    CheckboxItem(
                        false,
                        model.consentDataProcessingTitle,
                        model.vendorConsentOffLabel
                    )
                )
            )
        }

        if (model.shouldHandleLegitimateInterestState(vendor)) {
            items.add(
                TVRecyclerItem.CheckboxItem(
                    CheckboxItem(
                        false,
                        model.legitimateInterestDataProcessingTitle,
                        model.vendorLegIntOffLabel
                    )
                )
            )
        }

        if (model.shouldShowAdditionalDataProcessing(vendor)) {
            items.add(
                TVRecyclerItem.TitleArrowItem(model.additionalDataProcessingTitle) {
                    vendorDetailListener?.onAdditionalDataProcessingClicked()
                }
            )
        }

        if (model.shouldShowEssentialPurposes(vendor)) {
            items.add(
                TVRecyclerItem.TitleArrowItem(model.essentialPurposesTitle) {
                    vendorDetailListener?.onRequiredDataProcessingClicked()
                }
            )
        }

        // The cookie disclaimer is added at once. The storage rows may only arrive later through
        // setupCompletedDeviceStorageDisclosuresList.
        if (model.shouldDisplayCookieSection(vendor)) {
            addCookieSection(vendor)
            addDeviceStorageSection(vendor)
        }
    }

    private fun addCookieSection(vendor: Vendor) {
        items.add(TVRecyclerItem.DividerItemMedium())
        val cookieDisclaimer = model.getCookieDisclaimer(vendor)
        items.add(TVRecyclerItem.TextItemSmall(cookieDisclaimer))
    }

    // Disclosures are loaded first if needed; the list is built once they are available
    private fun addDeviceStorageSection(vendor: Vendor) {
        if (model.hasLoadedVendorDeviceStorageDisclosures()) {
            addDeviceStorageDisclosureItems(vendor)
        } else {
            // In this branch nothing is appended. The disclosure rows depend on
            // setupCompletedDeviceStorageDisclosuresList being called once loading ends.
            vendorDetailListener?.onDeviceStorageDisclosuresLoad()
            model.loadVendorDeviceStorageDisclosures(vendor)
        }
    }

    private fun addDeviceStorageDisclosureItems(vendor: Vendor) {
        // When no disclosure list should be shown, a bottom filler alone ends the list.
        if (!model.shouldDisplayDeviceStorageDisclosuresList(vendor)) {
            // Add a bottom space filler
            items.add(TVRecyclerItem.BottomSpaceFillerItem())
            return
        }

        // disclosuresModel must be set up before disclosuresList is read. If disclosuresList stays
        // null, no section, filler or refresh is added.
        disclosuresModel.setupData(vendor.name, vendor.deviceStorageDisclosures)

        disclosuresModel.disclosuresList?.let { disclosuresList ->
            items.add(TVRecyclerItem.SectionItem(model.cookieSectionTitle.uppercase(Locale.getDefault())))
            items.addAll(
                disclosuresList.map { disclosureItem ->
                    TVRecyclerItem.DisclosureArrowItem(disclosureItem)
                }
            )

            // Add a bottom space filler
            items.add(TVRecyclerItem.BottomSpaceFillerItem())
            // A full refresh is needed here because these rows can be appended after the adapter
            // has already shown the first build.
            notifyDataSetChanged()
        }
    }

    /**
     * Appends to the current rows without clearing them, so each call adds another set of
     * disclosure rows.
     */
    internal fun setupCompletedDeviceStorageDisclosuresList() {
        model.selectedVendor.value?.let { vendor -> addDeviceStorageDisclosureItems(vendor) }
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the item's id through hashCode, so two distinct ids with equal hash
        // codes give the same stable id.
        return items[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each constant must match what getItemViewType returns for its item kind. Any other value
        // throws.
        return when (viewType) {
            TVRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION -> VendorTitleDescriptionViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_TITLE_ARROW -> VendorTitleArrowViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_SECTION -> SectionViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_SWITCH -> VendorConsentViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_CHECKBOX -> VendorCheckboxViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_SMALL -> DividerViewHolderSmall.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_MEDIUM -> DividerViewHolderMedium.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_TEXT_SMALL -> TextViewHolderSmall.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_DATA_STORAGE_DISCLOSURE -> DataStorageDisclosureViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER -> BottomSpaceFillerViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Unlisted item kinds return 0. onCreateViewHolder accepts 0 only if one of its constants
        // equals 0.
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

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below depend on onCreateViewHolder pairing each holder class with one item
        // kind. A mismatch throws ClassCastException.
        when (holder) {
            is VendorTitleDescriptionViewHolder -> {
                val item = items[position] as TVRecyclerItem.TitleDescriptionItem
                holder.bind(item.title, item.description)
            }
            is VendorTitleArrowViewHolder -> {
                val item = items[position] as TVRecyclerItem.TitleArrowItem
                holder.bind(item.title, item.callback)

                // Restores focus on rebind, for example after notifyDataSetChanged, when this is
                // the row the focus listener last recorded.
                if (position == model.detailFocusedPosition) {
                    holder.rootView.requestFocus()
                }
            }
            is SectionViewHolder -> {
                val item = items[position] as TVRecyclerItem.SectionItem
                holder.bind(item.sectionTitle)
            }
            is VendorConsentViewHolder -> {
                // These holders read their state from the model, so the item at this position is
                // not consulted.
                holder.bind(model, vendorDetailListener)
                if (position == model.detailFocusedPosition) {
                    holder.rootView.requestFocus()
                }
            }
            is VendorCheckboxViewHolder -> {
                holder.bind(model, vendorDetailListener)
                if (position == model.detailFocusedPosition) {
                    holder.rootView.requestFocus()
                }
            }
            is TextViewHolderSmall -> {
                val item = items[position] as TVRecyclerItem.TextItemSmall
                holder.bind(item.text)
            }
            is DataStorageDisclosureViewHolder -> {
                val disclosureArrowItem = items[position] as TVRecyclerItem.DisclosureArrowItem
                // A disclosure with a null identifier is left unbound and never requests focus
                // here.
                disclosureArrowItem.disclosure.identifier?.let { identifier ->
                    holder.bind(
                        identifier,
                        disclosureArrowItem.disclosure,
                        vendorDetailListener,
                        disclosuresModel
                    )
                    if (position == model.detailFocusedPosition) {
                        holder.rootView.requestFocus()
                    }
                }
            }
            is DividerViewHolderSmall, is DividerViewHolderMedium -> {}
            is BottomSpaceFillerViewHolder -> {}
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so FocusScrollRunnable can scroll it later.
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
