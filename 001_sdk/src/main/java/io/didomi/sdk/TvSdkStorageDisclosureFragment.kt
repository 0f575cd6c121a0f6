/*
 * Shows the SDK storage disclosure as a title, a description and a bullet list, using text from a
 * TvBulletListBuilder view model. The binding exists from onCreateView until onDestroyView.
 * onViewCreated fills it only when the SDK reports it is initialized, and onResume moves
 * accessibility focus to the title.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

/**
 * A fragment containing the SDK Storage disclosure in a bullet list
 */
internal class TvSdkStorageDisclosureFragment : Fragment() {

    companion object {
        fun newInstance(): TvSdkStorageDisclosureFragment {
            return TvSdkStorageDisclosureFragment()
        }
    }

    /**
     * Scoped to this fragment, so the builder survives configuration changes.
     */
    private val viewModel by viewModels<TvBulletListBuilder>()

    private var binding: DidomiFragmentTvSdkStorageDisclosureBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DidomiFragmentTvSdkStorageDisclosureBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In this case the inflated layout stays on screen with its texts unset.
        if (!SdkStatus.isInitialized) {
            Log.w("Didomi SDK is not initialized, abort TVSdkStorageDisclosureFragment")
            return
        }

        binding?.apply {
            titleText.text = viewModel.getStorageDisclosureTitle()
            descriptionText.text = viewModel.getStorageDisclosureDescription()
            listText.text = viewModel.buildBulletList()
        }
    }

    override fun onResume() {
        super.onResume()

        // This is null-safe, because the binding is absent after onDestroyView.
        binding?.titleText?.run {
            AccessibilityUtils.postFocusAction(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views be released while the fragment itself lives on,
        // for example on the back stack.
        binding = null
    }
}
