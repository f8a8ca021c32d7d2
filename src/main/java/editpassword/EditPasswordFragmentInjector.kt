package editpassword

import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view.EditPasswordFragment

/**
 * Injection target for the dependencies of EditPasswordFragment.
 */
interface EditPasswordFragmentInjector {
    fun inject(editPasswordFragment: EditPasswordFragment)
}
