package kz.dalvedex.hospital.Global.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Inactivity timer of the session: each call starts it anew, and when it runs out the listener
 * is told to log out.
 */
public class LogOutTimerUtil {

    public interface LogOutListener {
        void doLogout();
    }

    /**
     * 15 minutes without user interaction, like the background timer of WithTimeoutActivity.
     */
    public static final long LOGOUT_TIME = 1000 * 60 * 15;

    private static Timer longTimer;

    public static synchronized void startLogoutTimer(final Context context, final LogOutListener logOutListener) {
        if (longTimer != null) {
            longTimer.cancel();
        }
        final Timer timer = new Timer();
        longTimer = timer;
        longTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancel();
                timer.cancel();
                longTimer = null;
                logOutListener.doLogout();
            }
        }, LOGOUT_TIME);
    }
}
