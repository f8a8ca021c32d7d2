package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SelleLixBinding as FragmentSelleLixBinding

/**
 * Named object that the base fragment uses to inflate this binding. The inflater, parent and
 * attach flag pass straight to inflate.
 */
object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSelleLixBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentSelleLixBinding = FragmentSelleLixBinding.inflate(p1, p2, p3)
}
