/*
 * Lets the user change one profile attribute (gender, age or nationality) after confirming it with
 * their password. onViewCreated reads the "type" argument, shows the matching input, attaches text
 * watchers and sets up the inputs. The watchers copy the active field's text into newValue and
 * enable the confirm button once both that field and the password are filled. Confirming calls
 * sendUpdate, which builds the request from stored preferences and runs it on an IO thread,
 * delivering results on the main thread. Success swaps the form for a confirmation panel, and the
 * subscription is kept in disposables, which onDestroy disposes.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editCommon.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiService
import cgc.saudi.R
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import io.dortatia.connect.base.view.BaseFragment
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.editemail.UpdatedUserData
import io.dortatia.connect.data.userAccount.editemail.UserCredentials
import app.ui.binding.EditCommonFragmentBinding as FragmentEditCommonFramentBinding
import io.dortatia.connect.utils.ApiClientManager
import io.dortatia.connect.utils.hideKeyboard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class EditCommonFrament : BaseFragment<FragmentEditCommonFramentBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditCommonFramentBinding
        get() = BindingInflater

    /**
     * Singleton function object that delegates to the generated binding's inflate, so the getter
     * above returns the same instance every time.
     */
    private object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditCommonFramentBinding {
        override fun invoke(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): FragmentEditCommonFramentBinding {
            return FragmentEditCommonFramentBinding.inflate(inflater, parent, attachToParent)
        }
    }

    /**
     * Assigned in setupInputs after the nationality click listener is registered; that listener
     * only runs on a later tap, by which time the picker exists.
     */
    private lateinit var nationalityPicker: CountryPicker
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Set from the fragment argument and compared against the three labels below to decide which
     * field is edited and which request property is sent.
     */
    var type: String = ""
    var newValue: String = ""
    /**
     * These labels must equal the "type" argument exactly, case included, and also appear in the
     * action bar title and the success text.
     */
    private val genderLabel = "Gender"
    private val ageLabel = "Age"
    private val nationalityLabel = "Nationality"

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws NullPointerException if the argument is absent. A value matching no label leaves
        // every input hidden.
        type = arguments?.getString("type")!!
        if (type == genderLabel) {
            binding.InputLayoutGender.visibility = View.VISIBLE
        }
        if (type == ageLabel) {
            binding.InputLayoutAge.visibility = View.VISIBLE
        }
        if (type == nationalityLabel) {
            binding.InputLayoutNationality.visibility = View.VISIBLE
        }

        // All four fields share the same watcher logic, which checks the current type rather than
        // which field changed. Typing in the password field therefore also refreshes newValue from
        // the active field.
        binding.genderEdittext.addTextChangedListener(createTextWatcher())
        binding.ageEdittext.addTextChangedListener(createTextWatcher())
        binding.nationalityEditText.addTextChangedListener(createTextWatcher())
        binding.editPasswordEditLayout.addTextChangedListener(createTextWatcher())

        setActionBarTitle(type)
        setupInputs()
    }


    private fun sendUpdate(type: String, value: String, password: String) {
        hideKeyboard()

        // Missing keys come back as empty strings, so the request is still sent with blank
        // credentials or headers.
        val preferences = requireActivity().getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        val authToken = preferences.getString("authenticationToken", "").toString()
        val user_id = preferences.getString("user_id", "").toString()
        val userEmail = preferences.getString("email", "").toString()

        // The else branch also catches any type that matched no label, sending the value as
        // nationality.
        val updatedUserData = when (type) {
            genderLabel -> UpdatedUserData(gender = value)
            ageLabel -> UpdatedUserData(age = value)
            else -> UpdatedUserData(nationality = value)
        }

        val body = EditUserDataRequest(
            credentials = UserCredentials(
                userEmail,
                password
            ),
            user = updatedUserData
        )

        // A new Retrofit service is built on each call, carrying the stored user id and token.
        val apiService =
            ApiClientManager.createPassengerRetrofit(requireActivity(), resources, user_id, authToken)
                .create(ApiService::class.java)


        val userDataCall = apiService
            .updateUser(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())



        // Keeping the subscription lets onDestroy cancel a request still in flight.
        disposables.add(
            userDataCall
                .subscribe(
                    {
                        binding.editVerificationProgressIndicator.visibility = View.GONE
                        binding.confirmLayout.visibility = View.VISIBLE
                        binding.llMain.visibility = View.GONE
                        // For type "Age" the title reads "Your age has changed!" while the
                        // description keeps the original casing in "Your Age was successfully
                        // changed".
                        binding.ChangedTitleTextView.text = "Your ${type.lowercase(Locale.ROOT)} has changed!"
                        binding.ChangedDiscriptionTextView.text = "Your $type was successfully changed. Your new ${
                            type.lowercase(
                                Locale.ROOT
                            )
                        } will now appear in the app and future bookings"
                    },
                    {
                        binding.editVerificationProgressIndicator.visibility = View.GONE
                        // Failures are sorted by the message text alone. A null message counts as
                        // empty here, so it reaches showError as the literal text "null".
                        if (it.message.orEmpty().contains("401")) {
                            showWrongPasswordError()
                        } else {
                            showError(it.message.toString())
                        }
                    }
                )
        )
    }

    /**
     * Throws if the host is not an AppCompatActivity; a missing action bar skips the title
     * silently.
     */
    private fun setActionBarTitle(title: String) {
        (activity as AppCompatActivity?)!!.supportActionBar?.title = "Edit $title"
    }

    private fun setupInputs() {
        // Both dropdowns list fixed string arrays and open on a tap instead of waiting for typed
        // text.
        val genderAdapter =
            ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, resources.getStringArray(R.array.gender))
        val ageAdapter =
            ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, resources.getStringArray(R.array.age))

        binding.genderEdittext.setAdapter(genderAdapter)
        binding.genderEdittext.setOnClickListener { binding.genderEdittext.showDropDown() }
        binding.ageEdittext.setAdapter(ageAdapter)
        binding.ageEdittext.setOnClickListener { binding.ageEdittext.showDropDown() }
        binding.nationalityEditText.setOnClickListener {
            nationalityPicker.showDialog(activity as AppCompatActivity)
        }

        // Picking a country writes its name into the field, which fires the watcher and so updates
        // newValue.
        nationalityPicker = CountryPicker.Builder().with(requireActivity())
            .listener { country: Country -> binding.nationalityEditText.setText(country.name) }
            .build()

        // The progress indicator shown here is hidden again in both the success and error
        // callbacks of sendUpdate.
        binding.editConfirmActionButton.setOnClickListener {
            binding.editVerificationProgressIndicator.visibility = View.VISIBLE
            sendUpdate(type, newValue, binding.editPasswordEditLayout.text.toString())
        }
    }

    private fun showError(message: String) {
        val alertBuilder = AlertDialog.Builder(requireActivity())
        alertBuilder.setTitle("Alert!")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // Closes the whole host activity, not just this fragment, after any non-401
                // failure.
                requireActivity().finish()
            }
        val alert = alertBuilder.create()
        alert.show()
    }

    private fun createTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the length of the field that changed is tested. If any watched field
                // becomes empty the button is disabled; otherwise it is enabled only when both the
                // active field and the password are non-empty. Example: with type Age and "30"
                // entered, clearing the password disables the button, and typing "a" into it
                // enables it again.
                val inputLength: Int = s!!.length
                if (inputLength > 0) {
                    if (type == genderLabel) {
                        newValue = binding.genderEdittext.text.toString()

                        if (binding.genderEdittext.text.toString().isNotEmpty() && binding.editPasswordEditLayout.text.toString().isNotEmpty()) {
                            binding.editConfirmActionButton.isEnabled = true
                        }
                    }
                    if (type == ageLabel) {
                        newValue = binding.ageEdittext.text.toString()

                        if (binding.ageEdittext.text.toString().isNotEmpty() && binding.editPasswordEditLayout.text.toString().isNotEmpty()) {
                            binding.editConfirmActionButton.isEnabled = true
                        }
                    }
                    if (type == nationalityLabel) {
                        newValue = binding.nationalityEditText.text.toString()

                        if (binding.nationalityEditText.text.toString().isNotEmpty() && binding.editPasswordEditLayout.text.toString().isNotEmpty()) {
                            binding.editConfirmActionButton.isEnabled = true
                        }
                    }
                } else {
                    binding.editConfirmActionButton.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    private fun showWrongPasswordError() {
        // Marks only the password field and leaves the form visible, so the user can retry without
        // leaving the screen.
        binding.passwordEditTextInputLayout.error = resources.getString(R.string.edit_user_data_bad_password)
    }
}
