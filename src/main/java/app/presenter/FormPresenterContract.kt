package app.presenter

/**
 * What every form screen (BaseFormActivity, DualButtonFormActivity) asks of its presenter: the
 * required fields filled or not, and the view going away.
 */
interface FormPresenterContract {
    fun onRequiredFieldsChanged(requiredFieldsFilled: Boolean)

    fun detachView()
}
