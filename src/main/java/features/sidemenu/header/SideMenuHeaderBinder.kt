package features.sidemenu.header

import io.dortatia.connect.mainScreen.features.sidemenu.sidemenuHeader.view.SideMenuHeaderLayout

interface SideMenuHeaderBinder {

    /**
     * Implementers receive the header layout to bind their content into.
     */
    fun bindLayout(layout: SideMenuHeaderLayout)
}
