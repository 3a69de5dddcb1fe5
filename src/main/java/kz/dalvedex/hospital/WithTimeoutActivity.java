/*
 * Base activity that ends an idle or backgrounded session by showing a non-cancelable warning
 * dialog whose button sends the user to the login screen. Two paths lead to that dialog:
 * LogOutTimerUtil is restarted on start and on every user interaction and calls back through
 * doLogout, while a Timer scheduled in onPause fires if the activity is not resumed within
 * LogOutTimerUtil.LOGOUT_TIME. onResume and onDestroy cancel that Timer, so only an uninterrupted
 * pause reaches it.
 */
package kz.dalvedex.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yernarkt.mylibrary.managers.LockManager;

import java.util.Timer;
import java.util.TimerTask;

import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.Global.util.LogOutTimerUtil;

public class WithTimeoutActivity extends AppCompatActivity implements LogOutTimerUtil.LogOutListener {
    public static final String TAG = WithTimeoutActivity.class.getSimpleName();
    /**
     * Non-null only between onPause and the next onResume or onDestroy; each pause creates a fresh
     * Timer because a cancelled Timer cannot schedule again.
     */
    private Timer timer;

    @Override
    protected void onPause() {
        super.onPause();
        timer = new Timer();
        LogOutTimerTask logoutTimeTask = new LogOutTimerTask();
        // The task runs once on the Timer's own background thread after LOGOUT_TIME milliseconds
        // unless onResume cancels it first.
        timer.schedule(logoutTimeTask, LogOutTimerUtil.LOGOUT_TIME); //auto logout in 15 minutes
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer thread so the task cannot fire for an activity finished
        // while paused.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1000 is handed to the app lock registered in BaseApplication; every subclass sets it
        // again on creation.
        LockManager.getInstance().getAppLock().setTimeout(1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Calling startLogoutTimer on every touch or key event keeps the idle countdown tied to
        // the latest interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        showLogoutDialogWarningMessage();
    }

    private class LogOutTimerTask extends TimerTask {
        @Override
        public void run() {
            showLogoutDialogWarningMessage();
        }
    }

    private void showLogoutDialogWarningMessage() {
        // Posting to the main looper is needed because LogOutTimerTask calls this from the Timer
        // thread, and views and dialogs must be built on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            View headerView = LayoutInflater.from(WithTimeoutActivity.this).inflate(R.layout.dialog_filter_header_view, null);
            View contentView = LayoutInflater.from(WithTimeoutActivity.this).inflate(R.layout.dialog_filter_header_view, null);
            View footerView = LayoutInflater.from(WithTimeoutActivity.this).inflate(R.layout.dialog_filter_fotter_view, null);

            TextView tvHeader = headerView.findViewById(R.id.tv_dialog_header);
            tvHeader.setText(R.string.s_alert_dialog_title_warning);

            TextView tvContent = contentView.findViewById(R.id.tv_dialog_header);
            tvContent.setText(getString(R.string.s_session_timeout_warning));
            ViewHolder viewHolder = new ViewHolder(contentView);
            View closeButton = footerView.findViewById(R.id.footer_close_button);
            closeButton.setVisibility(View.GONE);
            Button confirmButton = footerView.findViewById(R.id.footer_confirm_button);
            confirmButton.setText(R.string.s_fine);

            DialogPlus.newDialog(this)
                    .setGravity(Gravity.CENTER)
                    .setHeader(headerView)
                    .setContentHolder(viewHolder)
                    .setFooter(footerView)
                    .setOnClickListener((dialog, view) -> {
                        // Clicks on views that are not a Button are ignored.
                        if (view instanceof Button) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK wipes the current back stack so
                            // the user cannot navigate back into the session.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            SharedPreferenceUtil.putStringInPreferences(this, "", "token", "damumed_auth_token");
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false)
                    .setExpanded(false)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setPadding(20, 20, 20, 0)
                    .create()
                    .show();
        });
    }
}
