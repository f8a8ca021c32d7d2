package sidemenuheader

/** The side-menu header's presenter as its module binds it. */
interface SideMenuHeaderContract {
    fun start()
    fun stop()
    fun onLoginClicked()
}
