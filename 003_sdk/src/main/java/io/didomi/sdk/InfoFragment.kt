/*
 * Fragment that shows user information, user id, token and SDK version titles and values, read
 * from an injected view model. The model is injected on attach. The binding is created with the
 * view, filled once the view exists, and cleared when the view is destroyed.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject

internal class InfoFragment : Fragment() {

    companion object {

        fun newInstance() = InfoFragment()
    }

    @Inject
    lateinit var model: UserInformationViewModel

    private var binding: TvVendorUserInfoDetailBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the model is set before any later lifecycle
        // callback reads it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TvVendorUserInfoDetailBinding.inflate(inflater, parent, false)
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            // Initialize UI values
            titleText.text = model.userInformationTitle
            descriptionText.text = model.userInformationSubtitle
            userIdTitleText.text = model.userIdTitle
            userIdText.text = model.userId
            tokenTitleText.text = model.tokenTitle
            tokenText.text = model.token
            sdkVersionTitleText.text = model.sdkVersionTitle
            sdkVersionText.text = model.sdkVersion
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // stays alive.
        binding = null
    }
}
