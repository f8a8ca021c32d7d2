/*
 * Lets the user enter a new phone number with a country code and passes each step to
 * EditPhoneNumberPresenter, which drives the screen back through the EditPhoneNumberView methods.
 * onViewCreated builds the country picker first, then wires the click, text, touch and error
 * listeners, and tells the presenter last. Each text change is sent together with the country code
 * shown at that moment. An error text can come back under one saved state key of the current back
 * stack entry, and that key is removed just before navigating to confirmation.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editPhoneNumber.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import cgc.saudi.R
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import editphonenumber.EditPhoneNumberComponent
import editphonenumber.EditPhoneNumberModule
import editphonenumberpresenter.EditPhoneNumberPresenter
import com.jakewharton.rxbinding3.widget.textChanges
import androidx.fragment.app.Fragment
import io.dortatia.connect.base.view.BaseFragment
import app.ui.binding.FragmentEditPhoneNumberBinding
import io.dortatia.connect.utils.hideKeyboard
import javax.inject.Inject

class EditPhoneNumberFragment : BaseFragment<FragmentEditPhoneNumberBinding>(),
    EditPhoneNumberView {

    /**
     * Injected in onAttach, so it is available to every method called from onViewCreated onward.
     */
    @Inject lateinit var presenter: EditPhoneNumberPresenter

    /**
     * This is assigned only in setupCountryPicker. Reading it before onViewCreated, for example
     * through selectCountryByCode, throws UninitializedPropertyAccessException.
     */
    private lateinit var countryPicker: CountryPicker

    private fun injectDependencies() {
        EditPhoneNumberComponent.builder()
            .accountManagementComponent(getAccountManagementComponent())
            .module(EditPhoneNumberModule(this))
            .build()
            .inject(this)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditPhoneNumberBinding get() = FragmentEditPhoneNumberBinding::inflate

    override val toolbarTitle: Int get() = R.string.edit_phone_number_toolbar_title

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupCountryPicker()
        setupClickListeners()
        setupPhoneNumberTextChanges()
        setupTouchListener()
        observePhoneNumberError()

        // This call comes after all setup, so any view method the presenter calls from here finds
        // the picker and the listeners in place.
        presenter.onViewCreated()
    }

    /**
     * Right after setText the view has not been laid out again, so its width still reflects the
     * old text. Deferring the padding with post reads the width after layout.
     */
    fun setCountryCode(countryCode: String): Unit = binding.run {
        countryCodeView.setText(countryCode)

        countryCodeView.post { applyCountryCodePadding(this) }
    }

    // Shifts the number input right by the country code's width plus one column.
    private fun applyCountryCodePadding(binding: FragmentEditPhoneNumberBinding) = binding.newPhoneNumberEditText.run {
        // For example, a code view 120 px wide plus a one_column of 16 px gives a left padding of
        // 136 px. Any fraction from the dimension is dropped by toInt.
        val padding = (binding.countryCodeView.width + resources.getDimension(R.dimen.one_column)).toInt()

        setPadding(padding, paddingTop, paddingRight, paddingBottom)
    }

    private fun setupClickListeners() = binding.run {
        countryPickerButton.setOnClickListener(this@EditPhoneNumberFragment::onCountryPickerClicked)
        submitButton.setOnClickListener(this@EditPhoneNumberFragment::onSubmitClicked)
    }

    // Errors for the entered number arrive through this back stack entry's saved state.
    private fun observePhoneNumberError() {
        val navController = this.findNavController()
        val navBackStackEntry = navController.currentBackStackEntry
        val savedStateHandle = navBackStackEntry?.savedStateHandle

        savedStateHandle
            ?.getLiveData<String>(CONFIRM_PHONE_NUMBER_ERROR_KEY)
            ?.observe(viewLifecycleOwner) { error -> showPhoneError(error) }
    }

    /**
     * The dialog needs an AppCompatActivity, so this cast throws ClassCastException under any
     * other host activity.
     */
    private fun onCountryPickerClicked(view: View) = countryPicker.showDialog(requireActivity() as AppCompatActivity)

    private fun onSubmitClicked(view: View) = presenter.onSubmitClicked()

    private fun setupTouchListener() = binding.phoneFieldContainer.setOnTouchListener(this::onPhoneFieldTouch)

    /**
     * The presenter is notified on every event of a gesture, including down and move, so one tap
     * can reach it several times. Returning true consumes all touches. performClick on ACTION_UP
     * keeps click handling and accessibility in step.
     */
    private fun onPhoneFieldTouch(view: View, event: MotionEvent): Boolean {
        presenter.onPhoneFieldTouched()

        if (event.action == MotionEvent.ACTION_UP) {
            view.performClick()
        }

        return true
    }

    private fun setupPhoneNumberTextChanges() {
        binding.run {
            // textChanges also emits the current text on subscription, so the presenter receives
            // the initial value at once. A change of country alone sends no new pair until the
            // text changes.
            newPhoneNumberEditText.textChanges()
                .map(CharSequence::toString)
                .subscribe { presenter.onPhoneNumberChanged(countryCodeView.text.toString(), it) }
                .addToDisposables()
        }
    }

    private fun setupCountryPicker() {
        countryPicker =  CountryPicker.Builder()
            .with(requireContext())
            .listener(this::onCountrySelected)
            .build()
    }

    /**
     * flag is passed through as the picker's flag resource id, and showCountry later loads it with
     * setImageResource.
     */
    private fun onCountrySelected(country: Country) = presenter.onCountrySelected(country.name, country.dialCode, country.flag)

    /**
     * The cast makes the call resolve to the Fragment extension function. Calling hideKeyboard()
     * directly would re-enter this override endlessly.
     */
    override fun hideKeyboard() = (this as Fragment).hideKeyboard()

    override fun setNextButtonEnabled(enabled: Boolean) = binding.submitButton.run { isEnabled = enabled }

    override fun navigateToConfirmNewPhoneNumber(phoneNumber: String) {
        val navController = this.findNavController()
        val navBackStackEntry = navController.currentBackStackEntry
        val savedStateHandle = navBackStackEntry?.savedStateHandle

        // Drops any earlier error before leaving this screen.
        savedStateHandle?.remove<String>(CONFIRM_PHONE_NUMBER_ERROR_KEY)

        // The number reaches the confirm screen as the "phoneNumber" argument.
        val action = EditPhoneNumberFragmentDirections.createActionToConfirm(phoneNumber)
        navController.navigate(action)
    }

    override fun showPhoneError(errorText: String) {
        binding.phoneInputLayout.error = errorText
        // Focus moves to the field even when errorText is blank; only the accessibility
        // announcement is skipped for blank text.
        binding.newPhoneNumberEditText.requestFocus()

        if (errorText.isNotBlank()) {
            binding.phoneInputLayout.announceForAccessibility(errorText)
        }
    }

    /**
     * Setting null removes the error text that showPhoneError set.
     */
    override fun clearPhoneError() { binding.phoneInputLayout.error = null }

    override fun showCountry(name: String, code: String, flag: Int) = binding.run {
        // The code goes through setCountryCode, so the input padding follows the new code width.
        setCountryCode(code)
        countryName.text = name
        flagImage.visibility = View.VISIBLE
        flagImage.setImageResource(flag)
    }

    override fun selectCountryByCode(countryCode: String) {
        // getCountryByISO yields null for an unknown code, and in that case the screen is left
        // unchanged.
        val country = countryPicker.getCountryByISO(countryCode)
        country?.let { showCountry(it.name, it.dialCode, it.flag) }
    }

    companion object {
        private const val CONFIRM_PHONE_NUMBER_ERROR_KEY = "phoneNumberError"
    }
}
