/*
 * Shows a title, a description and a list text taken from an injected DetailsModel in an inflated
 * view binding. The model is injected when the fragment attaches. The binding is created in
 * onCreateView, filled in onViewCreated and dropped in onDestroyView, so the views are only
 * touched while they exist.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject

/**
 * A fragment to display the Storage Disclosure.
 */
class DetailsFragment : Fragment() {

    @Inject
    internal lateinit var model: DetailsModel

    private var binding: TvSdkStorageDisclosureBinding? = null

    override fun onAttach(context: Context) {
        // Injection happens here, before onViewCreated reads model; reading the lateinit model
        // before injection would throw.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        TvSdkStorageDisclosureBinding.inflate(inflater, parent, false).run {
            binding = this
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            title.text = model.disclosureTitle
            description.text = model.disclosureDescription
            list.text = model.listText()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy while
        // the fragment itself stays alive, for example on the back stack.
        binding = null
    }

    companion object {
        fun newInstance(): DetailsFragment = DetailsFragment()
    }
}
