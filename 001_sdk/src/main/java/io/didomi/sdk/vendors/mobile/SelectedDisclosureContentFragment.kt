/*
 * Shows one device-storage disclosure at a time from an injected view model, with buttons that
 * step through the list. The model is injected in onCreate, before any view exists. onViewCreated
 * labels the previous and next buttons, and each click first moves the model's selection and then
 * rebinds the whole view from it. Binding fills five title/value sections and hides any section
 * with no value. It also hides the previous or next button at either end of the list.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import javax.inject.Inject

/**
 * Content of the disclosure selected in the shared view model, with previous and next buttons
 * (its file sits with the vendors screens; the class keeps the package its injector names).
 */
internal class SelectedDisclosureContentFragment : Fragment() {

    @Inject
    lateinit var model: DeviceStorageDisclosuresViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated reads model; reading the lateinit field
        // before this call would throw because it is still unset.
        DidomiComponentProvider.component.inject(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_selected_disclosure_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.disclosure_previous).apply {
            text = model.previousButtonLabel
            setOnClickListener {
                model.selectPreviousDisclosure()
                // Changing the selection alone redraws nothing; bind reads the new
                // selectedDisclosure and refreshes every text and both button visibilities.
                bind(view)
            }
        }
        view.findViewById<Button>(R.id.disclosure_next).apply {
            text = model.nextButtonLabel
            setOnClickListener {
                model.selectNextDisclosure()
                bind(view)
            }
        }
        bind(view)
    }

    private fun bind(view: View) {
        // With no selected disclosure nothing is changed, so the views keep their layout defaults
        // or the previous content.
        val disclosure = model.selectedDisclosure ?: return
        setSection(view, R.id.disclosure_name_title, R.id.disclosure_name, model.nameSectionTitle, model.getNameLabel(disclosure))
        setSection(view, R.id.disclosure_type_title, R.id.disclosure_type, model.typeSectionTitle, model.getTypeLabel(disclosure))
        setSection(view, R.id.disclosure_domain_title, R.id.disclosure_domain, model.domainSectionTitle, model.getDomainLabel(disclosure))
        setSection(view, R.id.disclosure_expiration_title, R.id.disclosure_expiration, model.expirationSectionTitle, model.getExpirationLabel(disclosure))
        setSection(view, R.id.disclosure_purposes_title, R.id.disclosure_purposes, model.purposesSectionTitle, model.getPurposesLabel(disclosure))

        // Previous and next stay inside the list
        view.findViewById<Button>(R.id.disclosure_previous).visibility =
            if (model.selectedIndex > 0) View.VISIBLE else View.INVISIBLE
        // Example: with 3 disclosures and selectedIndex 2, 2 < 2 is false, so next is hidden;
        // INVISIBLE keeps the button's space, so the row does not shift.
        view.findViewById<Button>(R.id.disclosure_next).visibility =
            if (model.selectedIndex < model.disclosuresCount - 1) View.VISIBLE else View.INVISIBLE
    }

    private fun setSection(view: View, titleId: Int, valueId: Int, title: String, value: String?) {
        // Title and value share one visibility, so a section whose value is null, empty or
        // whitespace-only disappears entirely, and GONE frees its space.
        val visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(titleId).apply {
            text = title
            this.visibility = visibility
        }
        view.findViewById<TextView>(valueId).apply {
            text = value
            this.visibility = visibility
        }
    }
}
