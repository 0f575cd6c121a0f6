package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseViewBindingFragment : Fragment() {

    companion object

    /**
     * The binding is non-null only between onCreateView and onDestroyView; getBinding returns null
     * outside that window.
     */
    private var binding: FragmentLayoutBinding? = null

    protected fun getBinding(): FragmentLayoutBinding? = binding

    /**
     * Creates the ViewBinding and returns its root view
     */
    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is not attached here, because the fragment manager adds the returned root to
        // the container.
        val inflatedBinding = FragmentLayoutBinding.inflate(inflater, parent, false)
        binding = inflatedBinding
        return inflatedBinding.root
    }

    /**
     * Called after onCreateView(): initializes the views, listeners and observers
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init your views here
        initViews()

        // Initialize listeners
        initListeners()

        // Initialize observers
        initObservers()
    }

    /**
     * The view can be destroyed before the fragment, so the binding is released here
     * */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops a back-stacked fragment from holding on to its destroyed
        // view hierarchy.
        binding = null
    }

    /**
     * Here is where you can set your adapters,views,etc
     **/
    abstract fun initViews()

    /**
     * Here is where you can set up your listeners ...
     **/
    abstract fun initListeners()

    /**
     * This is where you can set up your observers
     **/
    abstract fun initObservers()

}
