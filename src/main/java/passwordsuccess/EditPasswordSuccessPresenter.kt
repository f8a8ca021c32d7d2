package passwordsuccess

/** Password changed (the ObveVan screen). */
interface EditPasswordSuccessPresenter {
    fun onViewCreated()
    fun onDoneClicked()
    fun onDestroyView()
}
