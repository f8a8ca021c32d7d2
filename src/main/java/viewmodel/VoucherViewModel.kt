/*
 * Runs voucher redemption and the redemption-history lookup on the view-model scope, and publishes
 * each result on its own LiveData, which the screen reads through the two getters. Before it
 * launches, each call builds a new passenger API service from the given user id and token. A
 * thrown exception never leaves the coroutine: it becomes a value on that call's LiveData.
 */
package viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import com.google.gson.JsonObject
import io.dortatia.connect.utils.ApiClientManager
import io.dortatia.connect.voucher.model.RedeemVoucher
import io.dortatia.connect.voucher.model.VoucherModel
import io.dortatia.connect.voucher.model.VoucherRedemptionHistoryModel
import kotlinx.coroutines.launch
import resource.Resource
import resource.networkFailure
import retrofit2.Response

/** Voucher redemption (POST v1/redeem-voucher) and the user's redemption history. */
class VoucherViewModel : ViewModel() {

    private val voucherResponse = MutableLiveData<Resource<VoucherModel>>()
    private val redemptionHistory = MutableLiveData<Resource<VoucherRedemptionHistoryModel>>()

    fun getVoucherResponse(): LiveData<Resource<VoucherModel>> = voucherResponse

    fun getRedemptionHistory(): LiveData<Resource<VoucherRedemptionHistoryModel>> = redemptionHistory

    /** Every outcome is posted (a refusal carries the backend's message), so the screen never stays blocked. */
    fun redeemVoucher(context: Context, resources: Resources, userId: String, userToken: String, body: JsonObject) {
        val apiService = ApiClientManager.createPassengerRetrofit(context, resources, userId, userToken).create(ApiService::class.java)
        viewModelScope.launch {
            // Sets value directly instead of posting it, which relies on viewModelScope running
            // the coroutine on the main thread.
            voucherResponse.value = try {
                apiService.redeemVoucher(body)
            } catch (e: Exception) {
                // A thrown exception is posted as a successful response whose redemption flag is
                // false and whose message is the exception's text, or a fixed sentence when the
                // exception has none, so observers receive it like a backend refusal.
                Response.success(VoucherModel(RedeemVoucher(false, e.message ?: "The voucher could not be redeemed", "", 0)))
            }
        }
    }

    fun fetchRedemptionHistory(context: Context, resources: Resources, userId: String, userToken: String) {
        val apiService = ApiClientManager.createPassengerRetrofit(context, resources, userId, userToken).create(ApiService::class.java)
        viewModelScope.launch {
            redemptionHistory.value = try {
                apiService.getVoucherRedemptionHistory(userId)
            } catch (e: Exception) {
                // Unlike redemption, a failure here is posted as networkFailure built from the
                // exception, not as a made-up body.
                networkFailure(e)
            }
        }
    }
}
