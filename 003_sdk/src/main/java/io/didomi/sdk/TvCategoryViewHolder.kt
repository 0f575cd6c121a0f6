/*
 * Binds one consent category row on TV: texts first, then the switch state, with interaction wired
 * only for non-essential categories.
 */
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class TvCategoryViewHolder(private val binding: TvPurposeItemBinding) :
  BindingViewHolder2(binding) {

  internal fun bindCategory(
    category: ConsentListItem.CategoryItem,
    callback: (isChecked: Boolean) -> Unit
  ) {
    binding.titleView.setText(category.title)
    binding.subtitleView.setText(category.subtitle)

    binding.switchView.apply {
      // Removing the old listener first means setting isChecked below cannot reach a callback left
      // by an earlier bind of this recycled row.
      setCallback(null)
      // Animation stays off so the restored state shows at once; it is switched back on by the
      // post below.
      setAnimate(false)
      isChecked = category.isChecked

      if (category.isEssential) {
        isEnabled = false
        // INVISIBLE rather than GONE keeps the switch's space, so essential rows line up with the
        // others.
        visibility = View.INVISIBLE
      } else {
        isEnabled = true
        visibility = View.VISIBLE

        setCallback(CallbackSwitchListener(callback))

        // A click anywhere on the row is passed on as a click on the switch.
        binding.rootLayout.setOnClickListener {
          toggleOnClick(it)
        }

        // After being drawn, enable the switch animation
        post { enableAnimation() }
      }
    }
  }

  private fun DidomiTVSwitch.enableAnimation() {
    setAnimate(true)
  }

  private fun DidomiTVSwitch.toggleOnClick(v: View) {
    callOnClick()
  }
}
