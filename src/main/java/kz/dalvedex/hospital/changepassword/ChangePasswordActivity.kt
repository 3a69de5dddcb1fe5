/*
 * Lets a signed-in user change their password from three fields: current, new and confirm. The new
 * and confirm fields are checked as the user types, and all three are checked when the button is
 * tapped. Only when all pass is a request sent to the auth service with the stored user name and
 * both passwords. On success a fresh AES key is generated, and the new password, encrypted with
 * that key, is stored next to it in default shared preferences. A dialog then closes the screen;
 * on a server error, a toast shows the body's "Message" or a generic error.
 */
package kz.dalvedex.hospital.changepassword

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.tozny.crypto.android.AesCbcWithIntegrity

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_change_password.*

import kz.dalvedex.authlib.Login.model.ChangePasswordModel
import kz.dalvedex.authlib.Login.network.api.ServiceLoginGenerator
import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil
import kz.dalvedex.authlib.Login.util.LocaleHelper
import kz.dalvedex.hospital.R

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Preference keys written together in onResponse; the value under PIN was encrypted with the
     * key stored under KEY, so the two must stay paired.
     */
    private val PIN = "EncryptedPin"
    private val KEY = "GeneratedKey"

    /**
     * The Up arrow closes this screen the same way Back does.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        // supportActionBar is null when the theme has no action bar, and then no Up button or
        // title is set.
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            this@ChangePasswordActivity.title = getString(R.string.s_change_password)
        }
        initViews()
    }

    private fun initViews() {
        setBtnSaveBehavior()
        setEtFieldsBehavior()
    }

    /**
     * Only the new and confirm fields are watched, so their errors update on every edit. The
     * current-password field is checked only on tap, and editing the new password does not
     * re-check the confirm field.
     */
    private fun setEtFieldsBehavior() {
        etRestorePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isValidPassword(s.toString())
            }
        })

        etConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                validateConfirmPassword()
            }
        })
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
            hideSoftInputFromWindow(etCurrentPassword.windowToken, 0)
            hideSoftInputFromWindow(etRestorePassword.windowToken, 0)
            hideSoftInputFromWindow(etConfirmPassword.windowToken, 0)
        }
    }

    private fun setBtnSaveBehavior() {
        btnChange.setOnClickListener {
            // All three validators run before the if, rather than inside a short-circuit
            // condition, so every invalid field shows its error at the same time.
            val isValidPassword = isValidPassword(etRestorePassword.text.toString())
            val isValidCode = validateCode()
            val isValidConfirmPassword = validateConfirmPassword()
            hideKeyboard()
            if (isValidPassword && isValidCode && isValidConfirmPassword) {
                changePassword(setChangePasswordData())
            }
        }
    }

    private fun setChangePasswordData(): ChangePasswordModel {
        return ChangePasswordModel().apply {
            // The user name comes from stored preferences via SharedPreferenceUtil, not from the
            // form.
            userName = SharedPreferenceUtil.getStringFromPreferences(this@ChangePasswordActivity, "", "user_name", "damumed_auth_email")
            currentPassword = etCurrentPassword.text.toString()
            newPassword = etRestorePassword.text.toString() }
    }

    private fun isValidPassword(password: String): Boolean {
        var isValid = false
        // The whole string must have at least one digit, one lowercase letter, one uppercase
        // letter and one of @#$%!-_?&, no whitespace, and at least 8 characters. For example,
        // "Passw0rd!" passes, "password1!" fails for lack of an uppercase letter, and "Pass w0rd!"
        // fails because of the space.
        val pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#\$%!\\-_?&])(?=\\S+\$).{8,}")
        val matcher = pattern.matcher(password)
        when {
            matcher.matches() -> {
                etRestorePassword.error = null
                isValid = true
            }
            // An empty string never matches, so it reaches this branch and gets the "required"
            // message instead of the rules message.
            password.isEmpty() -> etRestorePassword.error = getString(R.string.s_new_password_validation)
            else -> etRestorePassword.error = getString(R.string.s_password_contains)
        }
        return isValid
    }

    private fun validateCode(): Boolean {
        var isValidPassword = false
        when {
            // Only emptiness is checked, so a whitespace-only current password passes here and is
            // left to the server.
            etCurrentPassword.text.toString() == "" -> etCurrentPassword.error = getString(R.string.s_current_password_validation)
            else -> {
                etCurrentPassword.error = null
                isValidPassword = true
            }
        }
        return isValidPassword
    }

    private fun validateConfirmPassword(): Boolean {
        var isValid = false
        when {
            // An empty new password puts the error on the confirm field. A non-empty new password
            // with an empty confirm field falls to the mismatch message.
            etRestorePassword.text.toString().isEmpty() -> etConfirmPassword.error = getString(R.string.s_repeat_password_validation)
            etRestorePassword.text.toString() != etConfirmPassword.text.toString() -> etConfirmPassword.error = getString(R.string.s_passwords_not_matched)
            else -> {
                isValid = true
                etConfirmPassword.error = null
            }
        }
        return isValid
    }

    private fun changePassword(request: ChangePasswordModel) {
        // The call is asynchronous, and Retrofit delivers its callbacks on the main thread, so the
        // UI can be touched directly inside them.
        ServiceLoginGenerator.getTokenAuthentication(this)
                .changePassword(AuthToken.getHeader(this), request)
                .enqueue(object : Callback<Void> {
                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        // The isFinishing checks keep toasts and dialogs from being shown once the
                        // activity is closing.
                        if (!isFinishing) Toast.makeText(this@ChangePasswordActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                    }

                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        if (response.isSuccessful) {
                            try {
                                if (isFinishing) return
                                // A new key is generated on every successful change, so both
                                // preference entries are overwritten each time. If encrypt throws,
                                // the catch only prints the error: KEY already holds the new key
                                // and no dialog appears.
                                val keyGen = AesCbcWithIntegrity.generateKey()
                                PreferenceManager.getDefaultSharedPreferences(this@ChangePasswordActivity).run {
                                    edit().putString(KEY, keyGen.toString()).apply()
                                    val value = AesCbcWithIntegrity.encrypt(request.newPassword, keyGen)
                                    edit().putString(PIN, value.toString()).apply()
                                }

                                AlertDialog.Builder(this@ChangePasswordActivity).apply {
                                    // The dialog can't be dismissed without its button, and the
                                    // button's onBackPressed uses the default behaviour, which
                                    // finishes this activity.
                                    setCancelable(false)
                                    setTitle(R.string.Attention)
                                    setMessage(this@ChangePasswordActivity.getString(R.string.s_password_changed_successfully))
                                    setPositiveButton("ОК") { _, _ ->
                                        onBackPressed()
                                    }
                                }.show()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                // The error body is expected to be JSON with a "Message" field. A
                                // null body, unparsable JSON or a missing field all land in the
                                // catch and show the generic message.
                                val jObjError = JSONObject(response.errorBody()!!.string())
                                if (!isFinishing) Toast.makeText(this@ChangePasswordActivity, jObjError.getString("Message"), Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                if (!isFinishing) Toast.makeText(this@ChangePasswordActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                })
    }

    /**
     * The base context is wrapped by LocaleHelper, so every getString call here uses the locale it
     * selects.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
