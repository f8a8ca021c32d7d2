package presenter

/**
 * The side menu's rows, by the letters its layout gives them: R rate the app, C contact, T tickets,
 * D service disruptions, L account management, M legal, O accessibility, P payment methods,
 * B about us, I permissions, F questions, H free credit, N promo code, J log out, W wallet,
 * V voucher; G holds the debug tools (D splash animation, B server, the heatmap switch).
 */
interface SideMenuPresenter {
    fun onViewReady()
    fun onItemRClicked()
    fun onItemCClicked()
    fun onItemTClicked()
    fun onItemDClicked()
    fun onItemLClicked()
    fun onItemMClicked()
    fun onItemOClicked()
    fun onItemPClicked()
    fun onItemBClicked()
    fun onItemIClicked()
    fun onItemFClicked()
    fun onItemHClicked()
    fun onItemNClicked()
    fun onItemJClicked()
    fun onItemWClicked()
    fun onItemVClicked()
    fun onItemGDClicked()
    fun onItemGBClicked()
    fun onSwitchChecked(isChecked: Boolean)
    fun onServerOptionClicked(viewId: Int, type: String)
    fun onCustomSplashSelected(name: String)
}
