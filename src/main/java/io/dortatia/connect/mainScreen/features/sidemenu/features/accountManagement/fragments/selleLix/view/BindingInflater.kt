/*
 * Supplies the base fragment with a function that inflates the SelleLix layout binding, imported
 * here under an alias, passing the inflater, parent and attach flag through unchanged.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SelleLixBinding as FragmentSelleLixBinding

object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSelleLixBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSelleLixBinding = FragmentSelleLixBinding.inflate(inflater, parent, attachToParent)
}
