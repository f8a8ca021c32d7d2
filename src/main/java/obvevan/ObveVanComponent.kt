package obvevan

import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.obveVan.view.ObveVanFragment

/**
 * Injection target for the password-success fragment. The module supplies its presenter and view.
 */
interface ObveVanComponent {
    fun inject(obveVanFragment: ObveVanFragment)
}
