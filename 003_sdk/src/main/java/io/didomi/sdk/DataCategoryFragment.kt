/*
 * Shows the name, legal description and description of one data category. newInstance stores the
 * category id in the arguments, and onAttach injects the view model. onViewCreated passes the id
 * to model.selectCategory, then copies the model's strings into the inflated binding.
 * onDestroyView drops the binding.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject

internal class DataCategoryFragment : Fragment() {

    @Inject
    lateinit var model: DataCategoryViewModel

    private var binding: DataCategoryBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model is set before any later callback in this
        // class uses it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataCategoryBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment built without newInstance has no such argument and fails here with
        // IllegalArgumentException.
        val categoryId = arguments?.getString(DATA_CATEGORY_ARGUMENT)
            ?: throw IllegalArgumentException("Missing $DATA_CATEGORY_ARGUMENT parameter")
        model.selectCategory(categoryId)
        // The view may already be destroyed
        val binding = binding ?: return
        binding.titleText.text = model.selectedCategoryName
        binding.subtitleText.text = model.purposeLegalDescription
        binding.descriptionText.text = model.selectedCategoryDescription
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the destroyed view hierarchy, while the fragment
        // instance itself may live on.
        binding = null
    }

    companion object {

        private const val DATA_CATEGORY_ARGUMENT = "data_category"

        fun newInstance(dataCategoryId: String): DataCategoryFragment =
            DataCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(DATA_CATEGORY_ARGUMENT, dataCategoryId)
                }
            }
    }
}
