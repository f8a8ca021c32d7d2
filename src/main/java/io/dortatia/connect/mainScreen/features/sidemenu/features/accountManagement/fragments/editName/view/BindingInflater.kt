package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FragmentEditNameBinding

/**
 * Arguments pass unchanged to inflate as inflater, optional parent and attach-to-parent flag.
 */
object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditNameBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentEditNameBinding = FragmentEditNameBinding.inflate(p1, p2, p3)
}
