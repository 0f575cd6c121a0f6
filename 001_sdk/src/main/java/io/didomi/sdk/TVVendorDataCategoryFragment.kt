/*
 * Shows the name, legal subtitle and description of one data category on TV. newInstance stores
 * the category id in the arguments. onViewCreated reads that id, selects it in the view model and
 * then fills the text views. onResume moves focus to the title. The binding is held only from
 * onCreateView until onDestroyView.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

internal class TVVendorDataCategoryFragment: Fragment() {

    companion object {

        /**
         * Create this fragment through this method. Without the "data_category" argument,
         * onViewCreated throws.
         */
        fun newInstance(dataCategoryId: String): TVVendorDataCategoryFragment {
            val args = Bundle()
            args.putString("data_category", dataCategoryId)
            val fragment = TVVendorDataCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel by viewModels<VendorDetailViewModel>()

    private var binding: DidomiFragmentTvVendorDataCategoryBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A local val lets the code return root without a null check on the field.
        val binding = DidomiFragmentTvVendorDataCategoryBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns before the arguments are read, so no exception is thrown and the view stays
        // empty.
        if (!SdkStatus.isInitialized) {
            Log.w("Didomi SDK is not initialized, dismiss TVVendorDataCategoryFragment")
            return
        }

        // We need a data category id
        val dataCategoryId = arguments?.getString("data_category")
            ?: throw IllegalArgumentException("Missing data_category parameter")

        // Must run before the getters below, because they read the selected category.
        viewModel.setSelectedCategory(dataCategoryId)

        binding?.let {
            it.titleText.text = viewModel.getSelectedCategoryName()
            it.subtitleText.text = viewModel.getPurposeLegalDescriptionTitle()
            it.descriptionText.text = viewModel.getSelectedCategoryDescription()
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.titleText?.let {
            AccessibilityUtils.postFocusAction(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field stops the destroyed view from being kept. The binding?. guards then
        // make later calls do nothing.
        binding = null
    }
}
