/*
 * Shows the settings screen: a toolbar, the app drawer opened at its SETTINGS entry, and a
 * UserPreferenceFragmentCompat in user_prefs_container. When started with the extra FromWhere
 * equal to "Login", it first reports a metrics event. Each resume checks the auth roles and shows
 * a toast when none of the five listed role codes is present. Back sends the task to the
 * background instead of closing the screen.
 */
package kz.dalvedex.hospital.Global.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yandex.metrica.YandexMetrica;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.ui.fragments.UserPreferenceFragmentCompat;
import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class UserPreferenceActivity extends WithTimeoutActivity {

    private static final String TAG = "UserPreferenceActivity";
    @BindView(R.id.toolbar_user_pref)
    Toolbar mToolbar;
    private UserPreferenceFragmentCompat mFragmentCompat;
    private DrawerUtil mDrawerUtil;
    private String fromWhere;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        // The extras may be absent, which leaves fromWhere null; the null check below covers that
        // case.
        if (this.getIntent().getExtras() != null)
            fromWhere = this.getIntent().getExtras().getString("FromWhere");
        if (fromWhere != null && fromWhere.equals("Login")) {
            reportToYandex();
        }
        // Binding has to happen before setSupportActionBar and the drawer setup, since both read
        // mToolbar.
        ButterKnife.bind(this);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        setSupportActionBar(mToolbar);
        mDrawerUtil = new DrawerUtil();
        mDrawerUtil.getDrawer(this, mToolbar, DrawerUtil.SETTINGS);

        mFragmentCompat = UserPreferenceFragmentCompat.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.user_prefs_container, mFragmentCompat)
                .commit();

    }

    private void reportToYandex() {
        YandexMetrica.reportEvent("Авторизация");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the warning repeats each time the screen returns; it only
        // shows a toast and blocks nothing.
        if (!(AuthToken.getAuthRoles().contains("2.92") || AuthToken.getAuthRoles().contains("2.90") ||
                AuthToken.getAuthRoles().contains("2.91") || AuthToken.getAuthRoles().contains("2.47") ||
                AuthToken.getAuthRoles().contains("2.20")))
            Toast.makeText(this, R.string.s_error_not_enough_role, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Passing true moves the whole task back even when this activity is not its root, so the
        // activity is kept rather than finished.
        moveTaskToBack(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
