package io.dortatia.connect.data.promoCode

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class ApplyPromoCodeRequest(val code: String)

/** The result of applying a promo code: what it grants. */
data class ApplyPromo(
    override val error: ErrorDataModel? = null,
    val code: String = "",
    val description: String? = null
) : ErrorDataModelWrapper
