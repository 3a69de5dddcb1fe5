/*
 * Lets a signed-in user change their password. It reads the username from the intent extras and
 * checks the current, new and confirm fields, both while the user types and again when the button
 * is tapped. When every check passes, it builds a ChangePasswordModel and sends it asynchronously
 * through the token-authenticated Retrofit service. A success shows a dialog that cannot be
 * dismissed and leaves the screen when confirmed. Server errors show the JSON "Message" text in a
 * toast, and other failures show a generic toast.
 */
package kz.dalvedex.authlib.Login.ui.activity.changepassword

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_change_password.*
import kz.dalvedex.authlib.Login.model.ChangePasswordModel
import kz.dalvedex.authlib.Login.network.api.ServiceLoginGenerator
import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.authlib.Login.util.LocaleHelper
import kz.dalvedex.authlib.R
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Stays empty when the intent has no "username" extra, and is sent that way in the request.
     */
    private var username = ""

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        // The action bar can be absent, depending on the theme. When it exists, the up arrow calls
        // onSupportNavigateUp, which finishes the activity.
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true);
            supportActionBar!!.setDisplayHomeAsUpEnabled(true);
            this.title = getString(R.string.s_change_password)
        }
        if (intent.extras != null)
            username = intent.extras!!.getString("username", "")

        initViews()
    }

    private fun initViews() {
        setBtnSaveBehavior()
        setEtFieldsBehavior()
    }

    private fun setEtFieldsBehavior() {
        // The new password is rechecked after each edit so its error updates while the user types.
        // Editing it does not recheck the confirm field, which is only rechecked when that field
        // changes or the button is tapped.
        etRestorePassword.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isValidPassword(s.toString())
            }
        })
        etConfirmPassword.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                validateConfirmPassword()
            }
        })
    }

    private fun hideKeyboard() {
        val im = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(etCurrentPassword.windowToken, 0);
        im.hideSoftInputFromWindow(etRestorePassword.windowToken, 0);
        im.hideSoftInputFromWindow(etConfirmPassword.windowToken, 0);
    }

    private fun setBtnSaveBehavior() {
        btnChange.setOnClickListener {
            // Each validator runs into its own val before the results are combined, so all three
            // fields get their error shown even when an earlier check fails. A single && chain
            // would skip the later checks.
            val isPasswordValid = isValidPassword(etRestorePassword.text.toString())
            val isCodeValid = validateCode()
            val isConfirmPassValid = validateConfirmPassword()
            // The keyboard is hidden even when validation fails, so the field errors are visible.
            hideKeyboard()
            if (isPasswordValid && isCodeValid && isConfirmPassValid) {
                changePassword(setChangePasswordData())
            }
        }
    }

    /**
     * Only the username, current password and new password go into the request. The confirm field
     * is used only for the local check.
     */
    private fun setChangePasswordData(): ChangePasswordModel {
        val item = ChangePasswordModel()
        item.setUserName(username)
        item.setCurrentPassword(etCurrentPassword.text.toString())
        item.setNewPassword(etRestorePassword.text.toString())
        return item
    }

    private fun isValidPassword(password: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        // Requires at least one digit, one lowercase letter, one uppercase letter and one of the
        // listed symbols, with no whitespace and at least 8 characters. For example, "Passw0rd!"
        // matches, while "password1!" fails because it has no uppercase letter.
        val passwordPattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%!\\-_?&])(?=\\S+$).{8,}"
        pattern = Pattern.compile(passwordPattern)
        matcher = pattern.matcher(password)
        if (!matcher.matches()) {
            // An empty field gets the "required" message. Non-empty text that fails the pattern
            // gets the message describing what a password must contain.
            if (password.isEmpty())
                etRestorePassword.error = getString(R.string.s_new_password_validation)
            else
                etRestorePassword.error = getString(R.string.s_password_contains)
        } else {
            etRestorePassword.error = null
        }
        return matcher.matches()
    }

    private fun validateCode(): Boolean {
        // This only checks that the field is not empty. Whether the current password is correct is
        // left to the server's response.
        if (etCurrentPassword.text.toString() == "") {
            etCurrentPassword.error = getString(R.string.s_current_password_validation)
            return false
        } else
            etCurrentPassword.error = null
        return true
    }

    private fun validateConfirmPassword(): Boolean {
        // An empty new password is reported on the confirm field. When both fields are empty, the
        // confirm field shows the repeat-password message rather than a mismatch.
        if (etRestorePassword.text.toString().isEmpty()) {
            etConfirmPassword.error = getString(R.string.s_repeat_password_validation)
            return false
        } else if (etRestorePassword.text.toString() != etConfirmPassword.text.toString()) {
            etConfirmPassword.error = getString(R.string.s_passwords_not_matched)
            return false
        } else {
            etConfirmPassword.error = null
        }
        return true
    }

    private fun changePassword(request: ChangePasswordModel) {
        // The request carries the header built by AuthToken and runs asynchronously. Retrofit on
        // Android delivers the callbacks on the main thread, so they can touch the UI.
        ServiceLoginGenerator.getTokenAuthentication(this).changePassword(
            AuthToken.getHeader(this),
            request
        )
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        try {
                            // The dialog is skipped if the activity is already closing, because it
                            // would have no live window to attach to.
                            if (this@ChangePasswordActivity.isFinishing)
                                return
                            val dialog = AlertDialog.Builder(this@ChangePasswordActivity)
                            dialog.setCancelable(false)
                            dialog.setTitle(R.string.Attention)
                            dialog.setMessage(getString(R.string.s_password_changed_successfully))
                            // Confirming the dialog goes back, leaving this screen after the
                            // change succeeds.
                            dialog.setPositiveButton("ОК"
                            ) { dialog, which ->
                                this@ChangePasswordActivity.onBackPressed()
                            }
                            dialog.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            // The error body should be JSON with a "Message" key. A null body,
                            // non-JSON text or a missing key throws, which falls through to the
                            // generic toast below.
                            val json = JSONObject(response.errorBody()!!.string())
                            if (!this@ChangePasswordActivity.isFinishing)
                                Toast.makeText(
                                    this@ChangePasswordActivity,
                                    json.getString("Message"),
                                    Toast.LENGTH_LONG
                                ).show()
                        } catch (e: Exception) {
                            if (!this@ChangePasswordActivity.isFinishing)
                                Toast.makeText(
                                    this@ChangePasswordActivity,
                                    R.string.s_toast_onFailure_error_msg,
                                    Toast.LENGTH_LONG
                                ).show()
                        }
                    }
                }

                // Runs on network or conversion failures where no HTTP response was received.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    if (!this@ChangePasswordActivity.isFinishing)
                        Toast.makeText(
                            this@ChangePasswordActivity,
                            R.string.s_toast_onFailure_error_msg,
                            Toast.LENGTH_LONG
                        ).show()
                }
            })
    }

    override fun attachBaseContext(newBase: Context) {

        // Wraps the base context with LocaleHelper so that resources, including the strings used
        // here, resolve in the app's chosen locale before any view is inflated.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))


    }
}
