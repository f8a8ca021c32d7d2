package presenter

/** What the upcoming rides list tells its presenter. */
interface QuariRixContract {
    fun start()
    fun stop()
    fun onDetailsClick(position: Int)
    fun onCancelClick(position: Int)
    fun onDismissClick(position: Int)
    fun onCloseClick()
}
