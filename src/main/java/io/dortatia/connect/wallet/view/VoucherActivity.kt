package io.dortatia.connect.wallet.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.VoucherBinding
import cgc.saudi.R
import com.google.gson.JsonObject
import viewmodel.VoucherViewModel
import io.dortatia.connect.voucher.model.VoucherModel
import io.dortatia.connect.voucher.view.VoucherRedemptionHistoryActivity
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import resource.body

class VoucherActivity : AppCompatActivity() {

    lateinit var binding: VoucherBinding
    lateinit var voucherViewModel: VoucherViewModel
    lateinit var walletID: String
    lateinit var userID: String
    lateinit var userToken: String
    lateinit var currency: String

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, VoucherActivity::class.java)
        }
    }

    /**Initializes the views in the VoucherActivity.
     * It retrieves data from SharedPreferences, sets up a text change listener for the EditText,
     * and initializes button click listeners for applying and viewing voucher redemption history.
     */
    private fun initViews() {
        val sharedPreferences = getSharedPreferences("tapCustomer", MODE_PRIVATE)
        currency = sharedPreferences.getString("currency", "")!!
        // Prefixing "" turns the nullable result into a String.
        walletID = "" + sharedPreferences.getString("walletId", "")
        userToken = "" + sharedPreferences.getString("authenticationToken", "")
        userID = "" + sharedPreferences.getString("user_id", "")

        // The watcher recolours the apply button and clears the error background as the user
        // types.
        binding.voucherEditText.addTextChangedListener(VoucherInputWatcher(binding))

        binding.applyButton.setOnClickListener {
            redeemVoucher(binding, this, sharedPreferences, it)
        }

        binding.voucherLayout.setOnClickListener {
            openHistory(this, it)
        }
    }

    /**Redeems a voucher through the voucherViewModel.
     *If the voucher code is not empty, it passes it to the vouchers view model.
     * If the code is empty, it highlights the EditText with an error background.
     */

    private fun redeemVoucher(
        binding: VoucherBinding,
        activity: VoucherActivity,
        preferences: SharedPreferences,
        it: View
    ) {
        if (binding.voucherEditText.text.toString().isNotEmpty()) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )

            // Touch input stays blocked from here until showResultDialog clears it, so the code
            // cannot be resubmitted while a request is pending.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // Formatted in UTC, not the device zone, to match the currentUtcDateTime key; Locale.US
            // keeps ASCII digits whatever the device locale.
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            val currentUtcDateTime = Date()

            val jsonObjectCancel = JsonObject()
            jsonObjectCancel.addProperty(
                "voucherCode",
                binding.voucherEditText.text.toString().trim()
            )
            jsonObjectCancel.addProperty(
                "customerResourceId",
                preferences.getString("customerResourceId", "")
            )
            // The key names and values form the request body handed to the view model.
            jsonObjectCancel.addProperty("currentUtcDateTime", sdf.format(currentUtcDateTime))
            jsonObjectCancel.addProperty("userWalletId", activity.walletID)
            jsonObjectCancel.addProperty("createdBy", preferences.getString("createdBy", ""))
            println("VOUCHER JSON $jsonObjectCancel")

            activity.binding.progressBar.visibility = View.VISIBLE
            activity.voucherViewModel.redeemVoucher(
                activity,
                activity.resources,
                activity.userID,
                activity.userToken,
                jsonObjectCancel
            )
        } else {
            // VoucherInputWatcher resets this background once text is entered again.
            binding.voucherEditText.setBackgroundResource(
                R.drawable.background_ediitext_error
            )
        }
    }

    /**Opens the voucher redemption history activity.
     * This function is triggered when clicking on the voucher redemption history button.
     * It creates an intent to start the VoucherRedemptionHistoryActivity and sets required extras.
     */
    private fun openHistory(activity: VoucherActivity, it: View) {
        val intent = Intent(activity, VoucherRedemptionHistoryActivity::class.java)
        // Passes the session values loaded in initViews to the history screen.
        intent.putExtra("walletId", activity.walletID)
        intent.putExtra("userID", activity.userID)
        intent.putExtra("userToken", activity.userToken)
        intent.putExtra("currency", activity.currency)
        activity.startActivity(intent)
    }

    /** Sets up the toolbar for the VoucherActivity.
     * It configures the toolbar by setting it as the action bar.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        val actionBarInstance = supportActionBar
        actionBarInstance?.setDisplayHomeAsUpEnabled(true)
        actionBarInstance?.setDisplayShowTitleEnabled(true)
        actionBarInstance?.setTitle(getString(R.string.redeem_voucher_code))
    }

    /**
     * Observes the voucher redemption process using the `voucherViewModel`.
     * It receives a `Resource` wrapping a `VoucherModel` response and updates the UI accordingly..
     */
    private fun observeViewModel() {
        voucherViewModel.getVoucherResponse().observe(this, { response ->
            System.out.println("ERROR: " + response.body)
            binding.progressBar.visibility = View.GONE
            val voucherModel = response.body
            val redeemVoucher = voucherModel?.redeemVoucher
            if (redeemVoucher != null && redeemVoucher.status) {
                var amount = ""
                val threeDecimalFormat = DecimalFormat("0.000")
                val twoDecimalFormat = DecimalFormat("0.00")
                // The amount comes in minor units: KWD uses thousandths shown with three decimals,
                // others hundredths with two, e.g. 2500 gives "2.500" KWD or "25.00" otherwise.
                if (currency == "KWD") {
                    amount = threeDecimalFormat.format(redeemVoucher.amount.toDouble() / 1000)
                } else {
                    amount = twoDecimalFormat.format(redeemVoucher.amount.toDouble() / 100)
                }
                // No message is shown on success, so an empty one is passed.
                showResultDialog(true, "", amount, redeemVoucher.type)
            } else {
                // A refusal without a redeemVoucher answer (no body, another error) shows a plain failure.
                val redeemVoucher = voucherModel?.redeemVoucher
                // The amount is not used in the failure text; "0.00" only fills the parameter.
                showResultDialog(false, redeemVoucher?.message ?: "The voucher could not be redeemed", "0.00", redeemVoucher?.type ?: "")
            }
        })
    }

    /**
     * Displays a dialog indicating the result of a voucher redemption attempt.
     * Parameters:
     * success: A boolean indicating whether the redemption was successful.
     * message: A string containing a message to display to the user.
     * amount: The amount associated with the voucher redemption (in Kuwaiti Dinar if applicable).
     * type: The type of voucher redemption.
     */
    private fun showResultDialog(
        success: Boolean,
        message: String,
        amount: String,
        type: String
    ) {
        // Restores touch input blocked in redeemVoucher; this is the only place in this class that
        // clears the flag.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val confirmDialog = Dialog(this)
        confirmDialog.setContentView(R.layout.promo_dialog)
        // The dialog closes only through the OK button, so closeScreen runs only after the user
        // acknowledges a success.
        confirmDialog.setCancelable(false)

        val tvMessage = confirmDialog.findViewById<TextView>(R.id.tvMessage)
        val tvOkBtn = confirmDialog.findViewById<TextView>(R.id.tvOk)

        var displayMessage = ""

        if (success) {
            // Only types containing "promotion", in any case, report an amount added to the
            // wallet; other types show an activation message without an amount.
            displayMessage = if (type.contains("promotion", ignoreCase = true)) {
                "<b>Voucher code <font color='#EE0000'>" + binding.voucherEditText.text + "</font></b>" +
                        "<br/><b> redeemed successfully!</b>" +
                        "<br/><br/><b>" + currency + " " + amount + "</b> has been added to your" +
                        "<br/>wallet."
            } else {
                "<b>Voucher code <font color='#EE0000'>" + binding.voucherEditText.text + "</font></b><br/><b> activated successfully!</b><br/><br/>"
            }
        } else {
            displayMessage = "<b>Voucher code <font color='#EE0000'>" + binding.voucherEditText.text + "</font></b><br/><b>" + message + "</b><br/><br/>" +
                    "Please try valid voucher code.<br/>"
        }

        // The message is built as HTML, so the voucher text and server message are rendered as
        // markup.
        tvMessage.text =
            HtmlCompat.fromHtml(displayMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)

        tvOkBtn.setOnClickListener {
            if (success) {
                confirmDialog.dismiss()
                closeScreen()
            } else {
                confirmDialog.dismiss()
            }
        }

        confirmDialog.show()
        val dialogWindow = confirmDialog.window!!
        // A transparent window background lets the layout's own shape show; width fills the screen
        // while height follows the content.
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Closes the current screen (activity).
     * This function triggers the finishing of the current activity, effectively closing the screen.
     */
    fun closeScreen() {
        finish()
    }

    /** Handles the back button press within the activity.
     * It calls the superclass's implementation to handle default back button behavior.
     * Finishes the current activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary)
        // The binding must exist before setupToolbar and initViews, which both read it.
        binding = VoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)

        voucherViewModel = ViewModelProvider(this).get(VoucherViewModel::class.java)

        setupToolbar()
        initViews()
        // Runs after initViews because the observer reads currency, a lateinit set there, and the
        // binding views.
        observeViewModel()
    }

    /**
     * Handles selection of an item in the options menu (toolbar).
     * This function is called whenever a menu item is selected by the user.
     * Parameters:
     * item: The MenuItem that was selected.
     * Returns:
     * true if the menu item's selection was handled by this function.
     * false if the menu item's selection was not handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
