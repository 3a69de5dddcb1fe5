/*
 * Runs the sign-in screen. It restores the saved user name and region label, lets the user switch
 * language or region, and sends the user name, password and a persisted device ID to the sign-in
 * service. The status in the reply decides what follows: success stores the token, saves the
 * current nurse shift interval to preferences and opens a screen chosen by package name and role.
 * The other handled statuses clear any stored PIN setup and lead to a password change or to a
 * verification code, after which sign-in is tried again. After a first success the user may set up
 * a PIN, and the password is then encrypted with a generated key kept in default preferences. On
 * later resumes a stored PIN opens the unlock screen, and its result puts the decrypted password
 * back in the field and signs in again.
 */
package kz.dalvedex.authlib.Login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.github.omadahealth.typefaceview.TypefaceTextView;
import com.tozny.crypto.android.AesCbcWithIntegrity;
import com.yernarkt.mylibrary.managers.AppLock;
import com.yernarkt.mylibrary.managers.LockManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kz.dalvedex.authlib.Login.model.CheckVerificationCodeQueryModel;
import kz.dalvedex.authlib.Login.model.NurseSettingsTimeChangeHolder;
import kz.dalvedex.authlib.Login.model.SignInModel;
import kz.dalvedex.authlib.Login.model.SignInQueryModel;
import kz.dalvedex.authlib.Login.network.api.ServiceLoginGenerator;
import kz.dalvedex.authlib.Login.ui.activity.changepassword.ChangePasswordActivity;
import kz.dalvedex.authlib.Login.util.AppStartUtil;
import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.authlib.Login.view.ChooseRegionPresenter;
import kz.dalvedex.authlib.Login.view.LoginView;
import kz.dalvedex.authlib.R;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the LoginView handed to ChooseRegionPresenter, and overrides setVisibilityProgressBar
 * below for the asynchronous calls.
 */
public class LoginActivity extends AppCompatActivity implements LoginView {

    /**
     * Request code for the PIN setup screen; under it onActivityResult encrypts the password and
     * then continues navigation.
     */
    private static final int REQUEST_CODE_ENABLE = 11;
    /**
     * Request code for the PIN unlock screen opened from onResume; under it onActivityResult fills
     * in the password and signs in again.
     */
    private static final int REQUEST_CODE_UNLOCK = 12;

    /**
     * Preference key for the serialized AES key. It is read back in onResume and removed together
     * with PIN when the sign-in status is 1, 2 or 3, or when the unlock screen returns 345.
     */
    private static final String KEY = "GeneratedKey";
    /**
     * Preference key for the encrypted password. Whether it is present decides if onResume opens
     * the unlock screen and if openProfile offers PIN setup.
     */
    private static final String PIN = "EncryptedPin";

    private Context mContext;
    private static final String TAG = "LoginActivity";

    private TextView tvCurrentRegion, txtMessage;
    private Button btnChooseRegion, btnChangeLanguage;
    private AppCompatButton buttonLogin;
    private EditText editTextEmail, editTextPassword;
    private TypefaceTextView tvPackageName;

    private View mLoginFormView;
    private ProgressBar mProgressBar;
    private SharedPreferences mPreferences;

    private ChooseRegionPresenter mChooseRegionPresenter;
    private AuthToken mAuthToken;

    // nurse shift intervals
    private List<NurseSettingsTimeChangeHolder> mEveningHolder;
    /**
     * In each list, element 0 is the 12-hour range that starts at the change time and element 1 is
     * the range that ends at it; addNurseChangeTimeIntoSpinner relies on that order.
     */
    private List<NurseSettingsTimeChangeHolder> mMorningHolder;

    /**
     * Refreshed at login time, before the shift interval is chosen.
     */
    private DateTime rightNow = DateTime.now();

    /**
     * Holds the user name captured by the latest attemptLogin; authenticate sends it, and the code
     * dialogs pass it on to the verification requests.
     */
    private String email;
    /**
     * Holds the password captured by the latest attemptLogin; authenticate sends it, and a
     * successful PIN setup encrypts this value.
     */
    private String password;
    private String decryptedPassword;
    /**
     * Loaded in generatePreferences with "" as the default; startActivityFromLogin treats "" and
     * "0" alike as not set, and the same holds for medicalPostId.
     */
    private String funcStructureId;
    private String medicalPostId;

    /**
     * Set to 1 when the current language is ru and 0 for kk; for any other language it stays at
     * the default 0, so a click then switches to ru.
     */
    private int isRussianLanguage;

    /**
     * "HH:mm" strings built by getFormatterHour from minute counts; getHours and getMints parse
     * them back when the shift ranges are built.
     */
    private String eveningHourStr;
    private String morningHourStr;
    private String packageName;

    /**
     * Scratch array shared by getHours and getMints; each call overwrites it.
     */
    private String[] split;
    /**
     * Set either in onResume from the KEY string or in onActivityResult by generateKey; the unlock
     * branch of onActivityResult decrypts with whatever this holds.
     */
    private AesCbcWithIntegrity.SecretKeys keys;
    /**
     * Set after a successful decryption so that the onResume following the unlock result skips the
     * unlock screen; that resume clears it again.
     */
    private boolean mJustUnlocked;

    /**
     * Restarts the given activity with its own intent so that the new instance picks up the
     * changed locale through attachBaseContext. The context must be an Activity, or the cast
     * throws ClassCastException. finish runs before startActivity so the old instance leaves the
     * stack.
     */
    public static void refreshParentActivity(Context activity) {
        Activity a = (Activity) activity;
        Intent intent = a.getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        a.finish();
        activity.startActivity(intent);
        a.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // packageName must be read before initViews, which picks the header label from it, and it
        // is later used for resource lookup and the implicit actions.
        packageName = getPackageName();

        initViews();
        // The presenter has to exist before checkAppFirstRun, which may open the region dialog
        // through it.
        initPresenter();

        checkAppFirstRun();

        // mPreferences is first assigned here; generatePreferences below and every later onResume
        // read it.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prepareLoginAndPassword();
        generatePreferences();
        setLanguageBtnBehavior();
        setLoginBtnBehavior();
        setChangeRegionButtonBehavior();
    }

    /**
     * Binds the layout views and labels the header by package name: the hospital package gets one
     * label, the polyclinic package another, and any other package keeps the layout's text.
     */
    private void initViews() {
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        btnChangeLanguage = findViewById(R.id.btn_login_change_language);
        buttonLogin = findViewById(R.id.buttonLogin);
        mProgressBar = findViewById(R.id.pb_login);
        mLoginFormView = findViewById(R.id.login_form);

        tvCurrentRegion = findViewById(R.id.tv_login_current_region);
        txtMessage = findViewById(R.id.txtMessage);
        btnChooseRegion = findViewById(R.id.btn_login_choose_region);
        tvPackageName = findViewById(R.id.tv_package_view);
        tvPackageName.setTypeface(tvPackageName.getTypeface(), Typeface.BOLD);

        if (packageName.equals("kz.dalvedex.hospital"))
            tvPackageName.setText("Стационар");
        else if (packageName.equals("kz.dalvedex.polyclinic"))
            tvPackageName.setText("Поликлиника");

    }

    private void initPresenter() {
        mChooseRegionPresenter = new ChooseRegionPresenter(this);
    }

    /**
     * Loads the structure id and medical post id, plus the two change times stored as minutes
     * since midnight with defaults 540 (09:00) and 1260 (21:00). It formats the times to "HH:mm"
     * for getJodaBeginDates.
     */
    private void generatePreferences() {
        funcStructureId = mPreferences.getString(
                getResources().getString(R.string.s_menu_func_structure_filter), "");
        medicalPostId = mPreferences.getString(
                getResources().getString(R.string.s_title_nurse_medical_post), "");

        int mTimeMorning = mPreferences.getInt(getResources()
                .getString(R.string.nurse_change_time_morning), 9 * 60);
        int mTimeEvening = mPreferences.getInt(getResources()
                .getString(R.string.nurse_change_time_evening), 21 * 60);

        this.morningHourStr = getFormatterHour(mTimeMorning);
        this.eveningHourStr = getFormatterHour(mTimeEvening);
    }

    /**
     * Shows the region label, the fixed auth message and the last saved user name, and makes the
     * keyboard's done action submit the form.
     */
    private void prepareLoginAndPassword() {
        Integer mSelectedRegionId = SharedPreferenceUtil.
                getIntFromPreferences(this, "RegionID", "RegionIdHolder");

        // The label comes from a string resource named after the stored id; for example, id 17
        // gives "s_region_17". getIdentifier returns 0 when no such resource exists.
        String regionName = "s_region_" + String.valueOf(mSelectedRegionId);
        int resID = getResources().getIdentifier(regionName, "string", packageName);

        // Without a matching resource, the region name saved in preferences is shown instead, or
        // an empty second line when none is saved.
        if (resID == 0) {
            tvCurrentRegion.setText(
                    getString(R.string.s_title_current_region) + "\n" +
                            SharedPreferenceUtil.getStringFromPreferences(this,
                                    "", "RegionName", "RegionIdHolder"));
        } else {
            tvCurrentRegion.setText(
                    getString(R.string.s_title_current_region) + "\n" + getString(resID));
        }
        txtMessage.setText(getString(R.string.s_auth_message));
        editTextEmail.setText(SharedPreferenceUtil.getStringFromPreferences(this,
                "",
                "user_name", "damumed_auth_email"));

        // IME_NULL is also reported for an Enter key, so both the done action and Enter start a
        // login.
        editTextPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                attemptLogin(false);
                return true;
            }
            return false;
        });
    }

    /**
     * Labels the button with the current language and toggles between ru and kk on click. After
     * setLocale the activity is recreated through refreshParentActivity so every string reloads in
     * the new language.
     */
    private void setLanguageBtnBehavior() {
        if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ru")) {
            btnChangeLanguage.setText("Русский");
            isRussianLanguage = 1;
        } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("kk")) {
            btnChangeLanguage.setText("Қазақша");
            isRussianLanguage = 0;
        }

        btnChangeLanguage.setOnClickListener(view -> {
            if (isRussianLanguage == 1) {
                mContext = LocaleHelper.setLocale(this, "kk");
                refreshParentActivity(this);
            } else if (isRussianLanguage == 0) {
                mContext = LocaleHelper.setLocale(this, "ru");
                refreshParentActivity(this);
            }
        });
    }

    /**
     * A click starts the login and then hides the soft keyboard for both fields; the request is
     * asynchronous, so the keyboard hides right away.
     */
    private void setLoginBtnBehavior() {
        buttonLogin.setOnClickListener(v -> {
            attemptLogin(false);
            // hide the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService
                    (Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextEmail.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
        });
    }

    private void setChangeRegionButtonBehavior() {
        btnChooseRegion.setOnClickListener(view -> {
            // The tag separates this call from the first-run call in checkAppFirstRun, which
            // passes FirstTimeChooseRegion.
            mChooseRegionPresenter.showDialog("LoginChooseRegion");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A stored PIN is what turns on the unlock flow. If rebuilding the keys from the KEY
            // string throws, the unlock screen is not started and the form is used by hand.
            // The resume right after a successful unlock does not start it again.
            if (mJustUnlocked) {
                mJustUnlocked = false;
            } else if (mPreferences.contains(PIN)) {
                // keys is rebuilt from the stored string before the unlock screen opens, because
                // the unlock result in onActivityResult decrypts the password with this field.
                keys = AesCbcWithIntegrity.keys(mPreferences
                        .getString(KEY, ""));
                prepareSensor();
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks AppStartUtil what kind of start this is. Only NORMAL and FIRST_TIME are handled, so any
     * other value leaves the region as it is.
     */
    private void checkAppFirstRun() {
        AppStartUtil appStartUtil = new AppStartUtil();
        switch (appStartUtil.checkAppStart(this)) {

            case NORMAL: {
                String region = SharedPreferenceUtil.
                        getStringFromPreferences(this, "",
                                "RegionName", "RegionIdHolder");

                // Replace the old region name with the new one
                if (TextUtils.isEmpty(region)) {
                    mChooseRegionPresenter.showDialog("FirstTimeChooseRegion");
                } else if (region.equals("ЮЖНО-КАЗАХСТАНСКАЯ ОБЛАСТЬ")) {
                    SharedPreferenceUtil.putIntegerInPreferences(this, 17, "RegionID", "RegionIdHolder");
                    SharedPreferenceUtil.commitStringInPreferences(this, "ТУРКЕСТАНСКАЯ ОБЛАСТЬ", "RegionName", "RegionIdHolder");
                }
                break;
            }


            case FIRST_TIME: {
                // ask the user to choose a region
                mChooseRegionPresenter.showDialog("FirstTimeChooseRegion");
                break;
            }
        }
    }

    /**
     * Checks only that the user name is not empty, so an empty password is still sent. With no
     * active network a toast is shown and no request is made.
     */
    private void attemptLogin(boolean usePin) {

        // Reset errors.
        editTextEmail.setError(null);
        editTextPassword.setError(null);

        // Store values at the time of the login attempt.
        email = editTextEmail.getText().toString();
        password = editTextPassword.getText().toString();

        boolean cancel = false;
        View focusView = null;
        // Check that the user name is not empty.
        if (TextUtils.isEmpty(email)) {
            editTextEmail.setError(getString(R.string.s_validation_warning));
            focusView = editTextEmail;
            cancel = true;
        }

        // focusView is non-null only when cancel is true, so requestFocus is never reached on
        // null.
        if (cancel) {
            focusView.requestFocus();
        } else {
            if (checkConnection(this)) {

                // Both branches call authenticate with the email and password captured above.
                if (!usePin) {
                    authenticate();
                } else {
                    authenticate();
                }
            } else {
                Toast.makeText(this,
                        R.string.string_internet_connection_warning, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true exactly when getActiveNetworkInfo yields a network.
     */
    private boolean checkConnection(Context context) {
        boolean isConnected = false;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            isConnected = true; // an active network exists
        }

        return isConnected;
    }

    /**
     * Submits the typed verification code. On success, sign-in runs again with the email and
     * password fields still held from the last attempt. On error, the server's Message field is
     * shown, or the exception text if the body is not JSON with that field.
     */
    public void checkVerificationCode(CheckVerificationCodeQueryModel checkVerificationCodeQueryModel) {
        hideKeyboard();
        setVisibilityProgressBar(View.VISIBLE);
        Call<Void> call = ServiceLoginGenerator.getTokenAuthentication(this)
                .checkVerificationCode(checkVerificationCodeQueryModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The progress bar is hidden before authenticate, which shows it again for its
                    // own request.
                    setVisibilityProgressBar(View.GONE);
                    authenticate();
                } else {
                    setVisibilityProgressBar(View.GONE);
                    try {
                        JSONObject resultObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(LoginActivity.this,
                                resultObject.getString("Message"),
                                Toast.LENGTH_LONG)
                                .show();
                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this,
                                e.getLocalizedMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                setVisibilityProgressBar(View.GONE);
                Toast.makeText(LoginActivity.this,
                        R.string.s_toast_onFailure_error_msg,
                        Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Asks the server to send a code to the chosen contact. On success it opens the code dialog
     * with the same user name, contact type and device ID, so the later check carries matching
     * values.
     */
    public void sendCodeToUserContact(final CheckVerificationCodeQueryModel checkVerificationCodeQueryModel) {
        setVisibilityProgressBar(View.VISIBLE);
        Call<Void> call = ServiceLoginGenerator.getTokenAuthentication(this)
                .sendCodeToUserContact(checkVerificationCodeQueryModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    setVisibilityProgressBar(View.GONE);
                    enterCodeDialog(checkVerificationCodeQueryModel.getUserName(),
                            checkVerificationCodeQueryModel.getSelectedUserContactType(),
                            checkVerificationCodeQueryModel.getDeviceID());
                } else {
                    setVisibilityProgressBar(View.GONE);
                    try {
                        JSONObject resultObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(LoginActivity.this,
                                resultObject.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                setVisibilityProgressBar(View.GONE);
                Toast.makeText(LoginActivity.this,
                        R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Builds a dialog with a numeric input of at most 6 digits. OK packs the code with the user
     * name, the device ID (used as both ID and hash) and the contact type, then submits it. The
     * length is not checked before sending, so shorter codes go out as typed.
     */
    private void enterCodeDialog(String username, int UserContactTypeID, String deviceID) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setMaxLines(1);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        input.setHorizontalScrollBarEnabled(false);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(R.string.s_conf_code);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.appbar_padding_top);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.appbar_padding_top);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.appbar_padding_top);
        input.setLayoutParams(params);
        container.addView(input);

        alertDialogBuilder.setView(container);
        // With the dialog not cancelable, only its two buttons close it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(getString(R.string.s_enter_the_confirmation_code));

        alertDialogBuilder.setPositiveButton
                ("OK", (dialogInterface, i) -> {
                    final CheckVerificationCodeQueryModel model = new CheckVerificationCodeQueryModel();
                    model.setVerificationCode(input.getText().toString());
                    model.setUserName(username);
                    model.setDeviceID(deviceID);
                    model.setDeviceHash(deviceID);
                    model.setSelectedUserContactType(UserContactTypeID);
                    checkVerificationCode(model);
                });
        alertDialogBuilder.setNegativeButton(R.string.s_cancel_dialog, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * If no view has focus, getCurrentFocus returns null; the resulting exception is caught and
     * printed, so this method never throws.
     */
    private void hideKeyboard() {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks dialog items from the contact types the server allows. With 1 but not 3 it shows only
     * phone and cancel, with 3 but not 1 only email and cancel, and otherwise all three. For
     * example, [3] gives email and cancel, while [1, 3] or [] gives phone, email and cancel.
     */
    private void selectContactTypeDialog(final String username, final String deviceID, final List<Integer> availableUserContactTypes) {
        CharSequence[] items = new CharSequence[]{
                getString(R.string.s_phone), getString(R.string.s_email),
                getString(R.string.s_cancel_dialog)
        };

        if (availableUserContactTypes.contains(1) && !availableUserContactTypes.contains(3)) {
            items = new CharSequence[]{
                    getString(R.string.s_phone),
                    getString(R.string.s_cancel_dialog)
            };
        } else if (availableUserContactTypes.contains(3) && !availableUserContactTypes.contains(1)) {
            items = new CharSequence[]{
                    getString(R.string.s_email),
                    getString(R.string.s_cancel_dialog)
            };
        }
        final CharSequence[] finalItems = items;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.s_select_contact_type);

        builder.setItems(items, (dialog, which) -> {
            CheckVerificationCodeQueryModel checkVerificationCodeQueryModel = new CheckVerificationCodeQueryModel();
            checkVerificationCodeQueryModel.setUserName(username);
            checkVerificationCodeQueryModel.setDeviceID(deviceID);
            checkVerificationCodeQueryModel.setDeviceHash(deviceID);

            // Items are matched by their text rather than their position because the list length
            // varies; the phone item maps to contact type 1 and the email item to 3.
            if (finalItems[which].equals(getString(R.string.s_phone))) {
                checkVerificationCodeQueryModel.setSelectedUserContactType(1);
                sendCodeToUserContact(checkVerificationCodeQueryModel);
            } else if (finalItems[which].equals(getString(R.string.s_email))) {
                checkVerificationCodeQueryModel.setSelectedUserContactType(3);
                sendCodeToUserContact(checkVerificationCodeQueryModel);
            } else if (finalItems[which].equals(getString(R.string.s_cancel_dialog))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the sign-in request. Status 0 completes the login, while 1, 2 and 3 first drop any
     * stored PIN setup and then lead to a password change, direct code entry or a contact choice.
     * Any other status only hides the progress bar.
     */
    public void authenticate() {
        String deviceId;
        mAuthToken = new AuthToken();
        setVisibilityProgressBar(View.VISIBLE);

        deviceId = SharedPreferenceUtil
                .getStringFromPreferences(
                        LoginActivity.this, "",
                        "uniqueID", "damumed_auth_uniqueID");

        // The device ID is generated once and kept in preferences, so later sign-ins and code
        // requests send the same value as both DeviceID and DeviceHash.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferenceUtil.putStringInPreferences(LoginActivity.this, deviceId, "uniqueID", "damumed_auth_uniqueID");
        }

        final SignInQueryModel query = new SignInQueryModel();
        query.setUserName(email);
        query.setPassword(password);
        query.setDeviceID(deviceId);
        query.setDeviceHash(deviceId);

        Call<SignInModel> call = ServiceLoginGenerator.getTokenAuthentication(LoginActivity.this).getLoginAuthentication(query);
        call.enqueue(new Callback<SignInModel>() {
            @Override
            public void onResponse(Call<SignInModel> call, Response<SignInModel> response) {
                if (response.isSuccessful()) {
                    setVisibilityProgressBar(View.GONE);
                    SignInModel jsonResponse = response.body();
                    // The order matters here: the token is stored before openProfile, whose
                    // navigation reads AuthToken roles, and the shift interval is saved before the
                    // next screen starts.
                    if (jsonResponse.getStatus() == 0) {
                        putUserNameIntoPreferences();
                        putTokenIntoSharedPreferences(jsonResponse.getToken());
                        getJodaBeginDates();
                        openProfile();
                    } else if (jsonResponse.getStatus() == 1) {
                        // Every status from 1 to 3 removes the app lock configuration, the stored
                        // key and the encrypted password, and closes an open LoginPinActivity, so
                        // the next success offers PIN setup again.
                        AppLock appLock = LockManager.getInstance().getAppLock();
                        if (appLock != null) {
                            appLock.disableAndRemoveConfiguration();
                        }
                        mPreferences.edit().remove(KEY).apply();
                        mPreferences.edit().remove(PIN).apply();
                        if (LoginPinActivity.lpActivity != null)
                            LoginPinActivity.lpActivity.finish();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(LoginActivity.this);

                        builder.setTitle(R.string.s_alert_dialog_title_warning)
                                .setMessage(R.string.s_login_password_expire_warning)
                                .setPositiveButton(R.string.s_just_yes, (dialog, which) -> {
                                    // The old password is cleared from both the field and the form
                                    // before the change screen opens with the user name.
                                    password = "";
                                    editTextPassword.setText("");
                                    Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                                    intent.putExtra("username", email);
                                    startActivity(intent);
                                })
                                .setNegativeButton(R.string.s_just_no, (dialog, which) -> dialog.cancel())
                                .show();
                    } else if (jsonResponse.getStatus() == 2) {
                        AppLock appLock = LockManager.getInstance().getAppLock();
                        if (appLock != null)
                            appLock.disableAndRemoveConfiguration();
                        mPreferences.edit().remove(KEY).apply();
                        mPreferences.edit().remove(PIN).apply();
                        if (LoginPinActivity.lpActivity != null)
                            LoginPinActivity.lpActivity.finish();
                        // Status 2 skips the contact choice and opens the code dialog directly
                        // with contact type 1.
                        enterCodeDialog(email, 1, query.getDeviceID());
                    } else if (jsonResponse.getStatus() == 3) {
                        AppLock appLock = LockManager.getInstance().getAppLock();
                        if (appLock != null)
                            appLock.disableAndRemoveConfiguration();
                        mPreferences.edit().remove(KEY).apply();
                        mPreferences.edit().remove(PIN).apply();
                        if (LoginPinActivity.lpActivity != null)
                            LoginPinActivity.lpActivity.finish();
                        selectContactTypeDialog(email, query.getDeviceID(),
                                jsonResponse.getAvailableUserContactTypes());
                    }
                } else {
                    setVisibilityProgressBar(View.GONE);
                    // A non-2xx answer carries a JSON body whose Message is shown; if reading or
                    // parsing fails, the exception text is shown instead.
                    try {
                        JSONObject resultObject = new JSONObject(response.errorBody().string());

                        Toast.makeText(LoginActivity.this,
                                resultObject.getString("Message"), Toast.LENGTH_LONG)
                                .show();

                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignInModel> call, Throwable t) {
                setVisibilityProgressBar(View.GONE);
                Toast.makeText(LoginActivity.this,
                        R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    private void putUserNameIntoPreferences() {
        SharedPreferenceUtil.putStringInPreferences(this, email, "user_name", "damumed_auth_email");
    }

    /**
     * Saves the token, then passes initJWT the value read back from preferences, so AuthToken
     * works from exactly what was stored.
     */
    private void putTokenIntoSharedPreferences(String token) {
        SharedPreferenceUtil.putStringInPreferences(this, token, "token", "damumed_auth_token");
        mAuthToken.initJWT(SharedPreferenceUtil
                .getStringFromPreferences(this, "", "token", "damumed_auth_token"));
    }

    private Map<String, String> getCredentials(String email, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", email);
        map.put("Password", password);
        return map;
    }

    /**
     * Without a stored PIN, a non-cancelable dialog offers PIN setup: OK goes to savePin, whose
     * result later calls startActivityFromLogin, and cancel navigates at once. With a PIN stored,
     * navigation happens immediately.
     */
    private void openProfile() {
        if (!mPreferences.contains(PIN)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.s_message_allow_using_fingerprint)
                    .setPositiveButton(R.string.action_ok, (dialog, which) -> savePin())
                    .setNegativeButton(R.string.s_cancel_dialog, (dialogInterface, i) -> startActivityFromLogin()).show();
            alertDialog.setCancelable(false);
        } else {
            startActivityFromLogin();
        }
    }

    /**
     * Opens the next screen through an implicit action named packageName plus a suffix, so a
     * matching intent filter must exist or startActivity throws. For the hospital package the
     * roles are checked in order and the first match wins: 2.91, then 2.90, then 2.47 or 2.20,
     * then 2.92; with no match the preference action opens. The polyclinic package always gets the
     * actives action. Any other package starts nothing, though the fade transition is still
     * applied.
     */
    private void startActivityFromLogin() {
        Intent intent = new Intent();
        intent.putExtra("FromWhere", "Login");
        if (packageName.equals("kz.dalvedex.hospital"))
            if (AuthToken.getAuthRoles().contains("2.91")) {
                intent.setAction(packageName + ".implicit_medical_history_action");
                startActivity(intent);
            } else if (AuthToken.getAuthRoles().contains("2.90")) {
                intent.setAction(packageName + ".implicit_emergency_action");
                startActivity(intent);
            } else if (AuthToken.getAuthRoles().contains("2.47") || AuthToken.getAuthRoles().contains("2.20")) {
                intent.setAction(packageName + ".implicit_inspections_action");
                startActivity(intent);
            } else if (AuthToken.getAuthRoles().contains("2.92"))
                if (!funcStructureId.equals("0") && !medicalPostId.equals("0")
                        && !funcStructureId.equals("") && !medicalPostId.equals("")) {
                    intent.setAction(packageName + ".implicit_tasks_action");
                    startActivity(intent);
                } else {
                    intent.setAction(packageName + ".implicit_preference_action");
                    startActivity(intent);
                }
            else {
                intent.setAction(packageName + ".implicit_preference_action");
                startActivity(intent);
            }
        else if (packageName.equals("kz.dalvedex.polyclinic")){
            intent.setAction(packageName + ".implicit_actives_action");
            startActivity(intent);
        }
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Reached only from the openProfile dialog after a successful sign-in, so password still holds
     * the value that just worked when the setup result arrives.
     */
    private void savePin() {
        Intent intent = new Intent(this, LoginPinActivity.class);
        // ENABLE_PINLOCK opens the PIN screen in setup mode, and its result is handled under
        // REQUEST_CODE_ENABLE.
        intent.putExtra("type", AppLock.ENABLE_PINLOCK);
        startActivityForResult(intent, REQUEST_CODE_ENABLE);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Called from onResume right after keys is rebuilt from preferences.
     */
    private void prepareSensor() {
        Intent intent = new Intent(this, LoginPinActivity.class);
        // UNLOCK_PIN opens the unlock mode, and its result is handled under REQUEST_CODE_UNLOCK.
        intent.putExtra("type", AppLock.UNLOCK_PIN);
        startActivityForResult(intent, REQUEST_CODE_UNLOCK);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Android delivers this result before onResume, which is why the mJustUnlocked set here is
     * seen by the resume that follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ENABLE:
                if (resultCode == RESULT_OK) {
                    try {
                        // Runs only when the PIN setup screen returns RESULT_OK. A new key replaces
                        // the old one each time, and the password captured at the last attemptLogin
                        // is encrypted with it. If encryption fails, the error is only logged and
                        // the user still goes on to the next screen.
                        keys = AesCbcWithIntegrity.generateKey();
                        mPreferences.edit().putString(KEY, keys.toString()).apply();
                        AesCbcWithIntegrity.CipherTextIvMac civ = AesCbcWithIntegrity.encrypt(password, keys);
                        mPreferences.edit().putString(PIN, civ.toString()).apply();
                    } catch (UnsupportedEncodingException | GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(this, R.string.s_pin_code_enabled, Toast.LENGTH_SHORT).show();
                }
                // Navigation continues whether the setup succeeded, failed or was cancelled.
                startActivityFromLogin();
                break;

            case REQUEST_CODE_UNLOCK:
                // Result 345 from the unlock screen removes the saved user name along with the
                // stored key and encrypted password, leaving the plain form.
                if (resultCode == 345) {
                    SharedPreferenceUtil.putStringInPreferences(
                            this, "", "user_name", "damumed_auth_email");
                    mPreferences.edit().remove(KEY).apply();
                    mPreferences.edit().remove(PIN).apply();
                } else
                    try {

                        decryptedPassword = AesCbcWithIntegrity.decryptString(
                                new AesCbcWithIntegrity.CipherTextIvMac(
                                        mPreferences.getString(PIN, "")), keys);

                        editTextPassword.setText(decryptedPassword);
                        mJustUnlocked = true;
                        attemptLogin(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
        }
    }

    /**
     * Builds today's two change times from the "HH:mm" strings, wraps each in two 12-hour ranges
     * and saves the range that holds the current time. For example, with 09:00 and 21:00 the
     * morning ranges are today 09:00–21:00 and yesterday 21:00–today 09:00. The evening ranges are
     * today 21:00–tomorrow 09:00 and today 09:00–21:00.
     */
    private void getJodaBeginDates() {
        // Получаем текущую дату
        DateTime now = DateTime.now().withTimeAtStartOfDay();

        // Получаем часы и минуты начала утренней и вечерней смен
        int mHourMorning = getHours(morningHourStr);
        int mHourEvening = getHours(eveningHourStr);
        int mMinutesMorning = getMints(morningHourStr);
        int mMinutesEvening = getMints(eveningHourStr);

        // Ставим время на полученные выше начальные параметры утренней или вечерней смены
        DateTime mBeginDate = now.plusHours(mHourMorning).plusMinutes(mMinutesMorning);
        // now is reused: after this line it holds the evening start, and mEndDate points to that
        // same instant.
        now = now.plusHours(mHourEvening).plusMinutes(mMinutesEvening);
        DateTime mEndDate = now;

        // Лист утренних и вечерних смен
        mMorningHolder = new ArrayList<>();
        mEveningHolder = new ArrayList<>();

        // 12-hour shifts starting at and ending at each change time
        mMorningHolder.add(new NurseSettingsTimeChangeHolder(mBeginDate, mBeginDate.plusHours(12)));
        mMorningHolder.add(new NurseSettingsTimeChangeHolder(mBeginDate.minusHours(12), mBeginDate));

        mEveningHolder.add(new NurseSettingsTimeChangeHolder(mEndDate, mEndDate.plusHours(12)));
        mEveningHolder.add(new NurseSettingsTimeChangeHolder(mEndDate.minusHours(12), mEndDate));

        addNurseChangeTimeIntoSpinner();
    }

    /**
     * Continuing the 09:00 and 21:00 example: at 14:00 the first morning range matches and at
     * 22:00 the first evening range. At 03:00 only the range ending at the morning start matches.
     */
    private void addNurseChangeTimeIntoSpinner() {
        // The first range of each list is checked, then the range ending at the morning start,
        // and the bounds are strict. With the defaults 09:00 and 21:00, no range matches at
        // exactly 09:00 or 21:00. No entry is written then, and any earlier stored value stays.
        rightNow = DateTime.now();
        if (rightNow.isAfter(mMorningHolder.get(0).getBeginDate()) && rightNow.isBefore(mMorningHolder.get(0).getEndDate()))
            setEntries(mMorningHolder);
        else if (rightNow.isAfter(mEveningHolder.get(0).getBeginDate()) && rightNow.isBefore(mEveningHolder.get(0).getEndDate()))
            setEntries(mEveningHolder);
        else if (rightNow.isAfter(mMorningHolder.get(1).getBeginDate()) && rightNow.isBefore(mMorningHolder.get(1).getEndDate()))
            setEntries(mMorningHolder.subList(1, 2));
    }

    /**
     * Saves the range as Joda's ISO 8601 begin and end text joined by "##", under the nurse
     * begin/end preference key.
     */
    private void setEntries(List<NurseSettingsTimeChangeHolder> mHolder) {
        mPreferences.edit().putString(getString(R.string.s_api_nurse_begin_end_date),
                mHolder.get(0).getBeginDate().toString() + "##" + mHolder.get(0).getEndDate().toString()).apply();
    }

    /**
     * Splits minutes since midnight into zero-padded hours and minutes: 540 gives "09:00" and 1290
     * gives "21:30". A value of 1440 or more gives hours past 23, such as "24:00".
     */
    private String getFormatterHour(int mTime) {
        int hours = mTime / 60; //since both are ints, you get an int
        int minutes = mTime % 60;
        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Returns the part before ":", so "21:30" gives 21; the input must have the getFormatterHour
     * form, or parseInt throws NumberFormatException.
     */
    private int getHours(String hour) {
        split = hour.split(":");
        return Integer.parseInt(split[0]);
    }

    /**
     * Returns the part after ":", so "21:30" gives 30.
     */
    private int getMints(String hour) {
        split = hour.split(":");
        return Integer.parseInt(split[1]);
    }


    @Override
    public void setVisibilityProgressBar(int visible) {
        switch (visible) {
            case View.VISIBLE:
                mProgressBar.setVisibility(visible);
                break;
            case View.GONE:
                mProgressBar.setVisibility(visible);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onDestroy() {
        // Asks for the soft keyboard to be hidden on this window as the activity is destroyed.
        super.onDestroy();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
