/*
 * Watches the voucher code field and recolours the apply button red while the field holds text and
 * grey once it is empty.
 */
package io.dortatia.connect.wallet.view

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.VoucherBinding
import cgc.saudi.R

class VoucherInputWatcher(private val binding: VoucherBinding) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        if (editable!!.isNotEmpty()) {
            binding.applyButton.setBackgroundResource(R.drawable.background_button_red)
            // Clears the error background that tapping apply on an empty field puts on the edit
            // text.
            binding.voucherEditText.setBackgroundResource(R.drawable.background_ediitext)
        } else {
            binding.applyButton.setBackgroundResource(R.drawable.background_button_grey)
        }
    }
}
