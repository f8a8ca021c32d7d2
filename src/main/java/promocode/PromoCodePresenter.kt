package promocode

import android.content.res.Resources
import app.account.UserAccountInteractor
import app.errors.ErrorMapper
import app.navigation.PromoCodeView
import cgc.saudi.R
import io.dortatia.connect.data.promoCode.ApplyPromoCodeRequest
import io.dortatia.connect.utils.applySchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Activates a promo code (POST v1/promo_codes/apply); a code the backend refuses shows its error. */
class PromoCodePresenter @Inject constructor(
    private val view: PromoCodeView,
    private val userAccountInteractor: UserAccountInteractor,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) {
    private val disposables = CompositeDisposable()

    // the view's loading pair slides the activate button in and out: it is there when the screen opens, stays for
    // another try after a refusal and leaves once a code is activated
    fun start() = view.showLoading()

    fun onFieldsChanged(filled: Boolean) = view.showError("")

    fun activatePromoCode(code: String) {
        val promoCode = code.trim()
        if (promoCode.isEmpty()) {
            view.showError(resources.getString(R.string.promo_code_empty))
            return
        }
        view.showLoading()
        disposables.add(userAccountInteractor.applyPromoCode(ApplyPromoCodeRequest(promoCode)).applySchedulers().subscribe({
            view.hideLoading()
            view.clearInputFocus()
            view.showActivatedMessage(it.description ?: it.code)
        }, {
            view.showError(errorMapper.mapThrowable(it).description)
        }))
    }

    fun stop() = disposables.clear()
}
