package presenter

/** Edit password: current, new and re-entered password. */
interface EditPasswordPresenter {
    fun onViewCreated()
    fun updateCurrentPassword(text: String)
    fun updateNewPassword(text: String)
    fun updateReEnterNewPassword(text: String)
    fun submit()
    fun onViewDestroyed()
}
