/*
 * Supplies the base fragment with a function that inflates the edit-name layout binding, passing
 * the inflater, optional parent and attach flag straight through unchanged.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FragmentEditNameBinding

object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditNameBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentEditNameBinding = FragmentEditNameBinding.inflate(inflater, parent, attachToParent)
}
