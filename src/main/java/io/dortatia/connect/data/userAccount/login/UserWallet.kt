/*
 * Describes a wallet as Gson reads it: each field is bound to a JSON key by SerializedName.
 */
package io.dortatia.connect.data.userAccount.login

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so Kotlin callers must pass all seven. The timestamps stay raw strings.
 */
data class UserWallet(
    @SerializedName("resourceId")
    val resourceId: String,
    @SerializedName("organizationId")
    val organizationId: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("balance")
    val balance: Int,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String
)
