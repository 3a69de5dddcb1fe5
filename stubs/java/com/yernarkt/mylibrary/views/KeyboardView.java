// Stand-in for com.yernarkt.mylibrary.views.KeyboardView (PIN lock library): digit/clear keypad that hands key presses to its listener.
package com.yernarkt.mylibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yernarkt.mylibrary.managers.AppLockActivity;

import kz.dalvedex.authlib.R;

public class KeyboardView extends LinearLayout {

    public interface KeyboardButtonClickedListener {
        /** value 0..9, or -1 for clear */
        void onKeyboardClick(int value);
    }

    private static final int[] DIGIT_IDS = {
            R.id.pin_code_button_0, R.id.pin_code_button_1, R.id.pin_code_button_2, R.id.pin_code_button_3,
            R.id.pin_code_button_4, R.id.pin_code_button_5, R.id.pin_code_button_6, R.id.pin_code_button_7,
            R.id.pin_code_button_8, R.id.pin_code_button_9};

    private KeyboardButtonClickedListener listener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pin_lock_keyboard, this, true);
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            final int digit = i;
            findViewById(DIGIT_IDS[i]).setOnClickListener(v -> onKey(digit));
        }
        findViewById(R.id.pin_code_button_clear).setOnClickListener(v -> onKey(AppLockActivity.KEY_CLEAR));
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener listener) {
        this.listener = listener;
    }

    private void onKey(int value) {
        if (listener != null) {
            listener.onKeyboardClick(value);
        }
    }
}
