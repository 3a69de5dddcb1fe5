/*
 * Shows a PIN lock screen built on AppLockActivity and checks on start whether the installed app
 * version matches the one reported by a backend service. onCreate trims the installed version
 * name, then checks connectivity, then picks the hospital or polyclinic endpoint by package name
 * and sends an asynchronous Retrofit request. A mismatching answer raises an update dialog that
 * cannot be dismissed, and any error answer becomes a Snackbar anchored to keyboardView. The
 * forgot-PIN dialog leads to resetPin, which blanks four preferences, removes the lock
 * configuration and returns PIN_CODE_RESET. The back key sends the user to the home screen rather
 * than leaving the lock screen.
 */
package kz.dalvedex.authlib.Login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.omadahealth.typefaceview.TypefaceTextView;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yernarkt.mylibrary.managers.AppLock;
import com.yernarkt.mylibrary.managers.AppLockActivity;
import com.yernarkt.mylibrary.managers.LockManager;
import com.yernarkt.mylibrary.views.KeyboardView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kz.dalvedex.authlib.Login.model.AppVersionData;
import kz.dalvedex.authlib.Login.model.AppVersionPolyData;
import kz.dalvedex.authlib.Login.network.api.ServiceAppVersionGenerator;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.authlib.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPinActivity extends AppLockActivity {

    /**
     * Result code handed to setResult in resetPin, so the activity that started this screen can
     * tell that a PIN reset happened from a normal finish.
     */
    private static final int PIN_CODE_RESET = 345;
    private AlertDialog mAlertDialog;
    private KeyboardView keyboardView;
    private AppVersionData mData;
    private PackageInfo pInfo;
    private AppVersionPolyData mPolyData;
    private String version;
    /**
     * Public static handle to the latest instance. It is set in onCreate and cleared in onDestroy
     * only while it still points at this instance, so destroying an older instance does not wipe a
     * newer one's reference.
     */
    public static Activity lpActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lpActivity = this;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            // The server version is compared with this string using equals, so both must be in the
            // same trimmed form. For example, "2.3.1" becomes "2.3", and "1.10.0" becomes "1.10".
            String[] versionParts = version.split("\\.");
            // A name with no dot, such as "7", has only one part and is kept as it is.
            version = versionParts.length > 1 ? versionParts[0] + "." + versionParts[1] : version; // чтобы вместо версии "0.1.0.0" ==> "0.1"
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Connectivity only decides whether the version request is sent. The UI setup below runs
        // in both cases.
        if(checkConnection(this)) {
            // Only these two package names trigger a version request. Any other package skips the
            // check entirely.
            if (pInfo.packageName.equals("kz.dalvedex.hospital")) {
                checkHospitalServiceVersions();
            } else if (pInfo.packageName.equals("kz.dalvedex.polyclinic")) {
                checkPolyclinicServiceVersions();
            }
        }
        else {
            try {
                Toast.makeText(getApplicationContext(), R.string.string_internet_connection_warning,
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This assigns keyboardView, which every Snackbar in the network callbacks uses as its
        // anchor view.
        initCustomUIView();
    }

    /**
     * An active network object counts as connected here. Whether it actually carries traffic is
     * not checked.
     */
    private boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    private void checkPolyclinicServiceVersions(){
        Call<AppVersionPolyData> call = ServiceAppVersionGenerator.getPolyRetrofitService(LoginPinActivity.this).getAppVersionPolyData();
        call.enqueue(new Callback<AppVersionPolyData>() {
            @Override
            public void onResponse(Call<AppVersionPolyData> call, Response<AppVersionPolyData> response) {
                // A successful response with an empty body leaves mPolyData null and shows
                // nothing.
                if(response.isSuccessful()){
                    mPolyData = response.body(); // Получаем данные
                    if (mPolyData != null) {
                        compareVersions(mPolyData);
                    }
                }else{
                    try{
                        // Если ошибка пришла от бэка
                        ObjectMapper mapper = new ObjectMapper();
                        // The error body is parsed as JSON twice: its "message" field is itself a
                        // JSON string holding a "Message" key. For example
                        // {"message":"{\"Message\":\"Denied\"}"} shows "Denied". A missing key or
                        // unparsable text lands in the catch block, which shows the exception text
                        // instead.
                        Map messagesMap = mapper.readValue(response.errorBody().string(), HashMap.class);
                        String message = messagesMap.get("message").toString();
                        Map messagesFilter = mapper.readValue(message, HashMap.class);
                        String informMessage = messagesFilter.get("Message").toString();
                        Snackbar.make(keyboardView,informMessage,Snackbar.LENGTH_LONG).show();
                    }catch(Exception e){
                        String errorMessage = e.getMessage();
                        Snackbar.make(keyboardView,errorMessage,Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            // Called when no HTTP response arrived at all, for example on a timeout. It shows a
            // generic short message.
            @Override
            public void onFailure(Call<AppVersionPolyData> call, Throwable t) {
                // если бэк мертв
                Snackbar.make(keyboardView,R.string.s_toast_onFailure_error_msg,Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as the polyclinic check, but against the hospital service and model, ending in the
     * other compareVersions overload.
     */
    private void checkHospitalServiceVersions() {
        Call<AppVersionData> call = ServiceAppVersionGenerator.getRetrofitService(LoginPinActivity.this).getAppVersionData();
        call.enqueue(new Callback<AppVersionData>() {
            @Override
            public void onResponse(Call<AppVersionData> call, Response<AppVersionData> response) {
                if (response.isSuccessful()) {
                    mData = response.body();
                    if (mData != null) {
                        compareVersions(mData);
                    }
                } else {
                    try {
                        // Если ошибка пришла от бэка
                        ObjectMapper mapper = new ObjectMapper();
                        Map messagesMap = mapper.readValue(response.errorBody().string(), HashMap.class);
                        String message = messagesMap.get("message").toString();
                        Map messagesFilter = mapper.readValue(message, HashMap.class);
                        String informMessage = messagesFilter.get("Message").toString();
                        Snackbar.make(keyboardView, informMessage, Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        String errorMessage = e.getMessage();
                        Snackbar.make(keyboardView,errorMessage,Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppVersionData> call, Throwable t) {
                // если бэк мертв
                Snackbar.make(keyboardView,R.string.s_toast_onFailure_error_msg,Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both PIN callbacks are left empty, so attempt handling is whatever AppLockActivity does.
     */
    @Override
    public void onPinFailure(int attempts) {
    }

    @Override
    public void onPinSuccess(int attempts) {
    }

    /**
     * Any inequality raises the dialog, not only a newer server version. Server "2.4" or "2.2"
     * against a local "2.3" both show it, while "2.3" shows nothing.
     */
    private void compareVersions(AppVersionData data) {
        // Если версия изменилась
        if (!data.getVersion().equals(version)) {
            // Строим диалоговое окно для пользователя
            View headerView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_header_view, null);
            // The content view reuses the header layout, and its tv_dialog_header text view
            // carries the update message body.
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_header_view, null);
            View footerView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_fotter_view, null);

            TextView headerTextView = (TextView)headerView.findViewById(R.id.tv_dialog_header);
            headerTextView.setText(R.string.s_alert_dialog_title_warning);

            ((TextView)contentView.findViewById(R.id.tv_dialog_header)).setText(R.string.s_app_version_message);
            ViewHolder holder = new ViewHolder(contentView);

            ((Button)footerView.findViewById(R.id.footer_confirm_button)).setText(R.string.s_app_version_button);
            // With the close button hidden and setCancelable(false), the dialog has no dismiss
            // path. The confirm click opens the store but does not dismiss the dialog, so it stays
            // up when the user returns.
            footerView.findViewById(R.id.footer_close_button).setVisibility(View.GONE);

            final DialogPlus dialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.CENTER)
                    .setHeader(headerView)
                    .setContentHolder(holder)
                    .setFooter(footerView)
                    .setOnClickListener((dialog1, view) -> {
                        if (view.getId() == R.id.footer_confirm_button) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kz.dalvedex.hospital"));
                            // The market: URI is tried only when some installed app can handle it.
                            // Otherwise the web store page is opened in whatever handles https.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=kz.dalvedex.hospital")));
                            }
                        }
                    })
                    .setCancelable(false)
                    .setExpanded(false)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setPadding(20,20,20,0)
                    .create();
            dialog.show();
        }
    }

    private void compareVersions(AppVersionPolyData data) {
        // если версия изменилась
        if(data.getversion() != null) {
            // Same equals-based rule as the hospital overload: any difference in the trimmed
            // strings shows the dialog.
            if (!data.getversion().equals(version)) {
                // Строим диалоговое окно для пользователя
                View headerView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_header_view, null);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_header_view, null);
                View footerView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_fotter_view, null);

                TextView headerTextView = (TextView) headerView.findViewById(R.id.tv_dialog_header);
                headerTextView.setText(R.string.s_alert_dialog_title_warning);

                ((TextView) contentView.findViewById(R.id.tv_dialog_header)).setText(R.string.s_app_version_message);
                ViewHolder holder = new ViewHolder(contentView);

                ((Button) footerView.findViewById(R.id.footer_confirm_button)).setText(R.string.s_app_version_button);
                footerView.findViewById(R.id.footer_close_button).setVisibility(View.GONE);

                final DialogPlus dialog = DialogPlus.newDialog(this)
                        .setGravity(Gravity.CENTER)
                        .setHeader(headerView)
                        .setContentHolder(holder)
                        .setFooter(footerView)
                        .setOnClickListener((dialog1, view) -> {
                            if (view.getId() == R.id.footer_confirm_button) {
                                // Targets the polyclinic store listing, with the same
                                // market-then-web fallback as the hospital dialog.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kz.dalvedex.polyclinic"));
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://play.google.com/store/apps/details?id=kz.dalvedex.polyclinic")));
                                }
                            }
                        })
                        .setCancelable(false)
                        .setExpanded(false)
                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setPadding(20, 20, 20, 0)
                        .create();
                dialog.show();
            }
        }
    }

    @Override
    public int getPinLength() {
        // Delegates unchanged, so the PIN length comes from AppLockActivity.
        return super.getPinLength();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is redirected to onBackPressed. Auto-repeat events from a
        // held key, where the repeat count is above 0, fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initCustomUIView() {
        // The "type" extra defaults to UNLOCK_PIN. While a PIN is being enabled, the forgot link
        // is hidden because there is nothing to recover yet.
        if (getIntent().getExtras().getInt("type", AppLock.UNLOCK_PIN) == AppLock.ENABLE_PINLOCK) {
            findViewById(R.id.pin_code_forgot_textview).setVisibility(View.GONE);
        }

        keyboardView = findViewById(R.id.pin_code_keyboard_view);
        // The digit buttons are found by resource name; for example i = 3 looks up
        // "pin_code_button_3". The loop covers digits 0 through 9 and turns each label white.
        for (int i = 0; i < 10; i++) {
            String buttonId = String.format(Locale.getDefault(), "pin_code_button_%d", i);
            int id = getResources().getIdentifier(buttonId, "id", getPackageName());
            View buttonView = keyboardView.findViewById(id);

            TypefaceTextView textView = buttonView.findViewById(R.id.keyboard_button_textview);
            textView.setTextColor(Color.WHITE);
        }
        TypefaceTextView packageView = findViewById(R.id.pic_code_package_view);
        packageView.setTypeface(packageView.getTypeface(), Typeface.BOLD_ITALIC);
        // The label depends on the package name. Other packages keep whatever text the layout
        // defines.
        if (pInfo.packageName.equals("kz.dalvedex.hospital")) {
            packageView.setText("Стационар");
        } else if (pInfo.packageName.equals("kz.dalvedex.polyclinic")){
            packageView.setText("Поликлиника");
        }

        TypefaceTextView forgotPinTextView = findViewById(R.id.pin_code_forgot_textview);
        forgotPinTextView.setText(R.string.s_sign_in_by_another_user);

        View clearButtonView = keyboardView.findViewById(R.id.pin_code_button_clear);
        ImageView imageView = clearButtonView.findViewById(R.id.keyboard_button_imageview);
        // SRC_IN keeps the icon's alpha shape and replaces its colours with white, matching the
        // white digit labels.
        imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getContentView() {
        // The layout returned here must contain every view id that initCustomUIView looks up.
        return R.layout.activity_pin_damumed_style;
    }

    @Override
    public void showForgotDialog() {
        // The dialog is kept in mAlertDialog because resetPin dismisses it after the OK button
        // runs it.
        mAlertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.s_reenter_login_password)
                .setPositiveButton(R.string.action_ok, (dialogInterface, i) -> resetPin()).setNegativeButton(
                        R.string.s_cancel_dialog, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            dialogInterface.cancel();
                        })
                .show();
    }

    @Override
    protected void onPinCodeInputed() {
        super.onPinCodeInputed();
        // Both branches only break, so the behaviour after PIN entry is exactly that of the
        // superclass.
        switch (mType) {
            case AppLock.DISABLE_PINLOCK:
                break;
            default:
                break;
        }
    }


    private void resetPin() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each of the four keys, named by string resources, is overwritten with an empty string
        // rather than removed. Every edit is committed with its own apply.
        myPrefs.edit().putString(getResources().getString(R.string.s_menu_func_structure_filter), "").apply();
        myPrefs.edit().putString(getResources().getString(R.string.s_title_nurse_medical_post), "").apply();
        myPrefs.edit().putString(getResources().getString(R.string.s_menu_func_structure_filter_summary), "").apply();
        myPrefs.edit().putString(getResources().getString(R.string.s_title_nurse_medical_post_summary), "").apply();


        // Drops the stored PIN configuration when a lock instance exists. A null lock skips this
        // step and the reset continues.
        AppLock appLock = LockManager.getInstance().getAppLock();
        if (appLock != null) {
            appLock.disableAndRemoveConfiguration();
        }

        // The dialog is dismissed before finishing so it is not left attached to a finishing
        // window.
        mAlertDialog.dismiss();
        // Sets the PIN_CODE_RESET result code with an empty intent, then closes the screen.
        setResult(PIN_CODE_RESET, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Launches the home screen without finishing this activity, so the lock screen stays in
        // its task and cannot be bypassed with back.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    @Override
    protected void onDestroy() {
        // The check prevents an older instance from clearing a reference that a newer instance has
        // already taken.
        if (lpActivity == this) {
            lpActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context through LocaleHelper makes resources, including the strings
        // shown on this screen, resolve in the locale it picks.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
