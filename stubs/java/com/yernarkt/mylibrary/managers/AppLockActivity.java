// Stand-in for com.yernarkt.mylibrary.managers.AppLockActivity (PIN lock library): PIN entry screen for setting, checking and removing the PIN.
package com.yernarkt.mylibrary.managers;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yernarkt.mylibrary.views.KeyboardView;
import com.yernarkt.mylibrary.views.PinCodeRoundView;

import kz.dalvedex.authlib.R;

public abstract class AppLockActivity extends AppCompatActivity implements KeyboardView.KeyboardButtonClickedListener {

    public static final String EXTRA_TYPE = "type";
    public static final int KEY_CLEAR = -1;

    protected int mType = AppLock.UNLOCK_PIN;
    protected String mPinCode = "";
    protected String mOldPinCode = "";
    protected int mAttempts = 1;

    protected TextView mStepTextView;
    protected PinCodeRoundView mPinCodeRoundView;
    protected KeyboardView mKeyboardView;
    protected AppLock mLockManagerLock;

    public abstract int getContentView();

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    public int getPinLength() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        mLockManagerLock = LockManager.getInstance().getAppLock();
        if (getIntent().getExtras() != null) {
            mType = getIntent().getExtras().getInt(EXTRA_TYPE, AppLock.UNLOCK_PIN);
        }
        mStepTextView = findViewById(R.id.pin_code_step_textview);
        mPinCodeRoundView = findViewById(R.id.pin_code_round_view);
        mPinCodeRoundView.setPinLength(getPinLength());
        mKeyboardView = findViewById(R.id.pin_code_keyboard_view);
        mKeyboardView.setKeyboardButtonClickedListener(this);
        findViewById(R.id.pin_code_forgot_textview).setOnClickListener(v -> showForgotDialog());
        setStepText();
    }

    protected void setStepText() {
        if (mType == AppLock.ENABLE_PINLOCK) {
            mStepTextView.setText(mOldPinCode.isEmpty() ? R.string.pin_lock_step_create : R.string.pin_lock_step_confirm);
        } else {
            mStepTextView.setText(R.string.pin_lock_step_unlock);
        }
    }

    @Override
    public void onKeyboardClick(int value) {
        if (value == KEY_CLEAR) {
            if (!mPinCode.isEmpty()) {
                setPinCode(mPinCode.substring(0, mPinCode.length() - 1));
            }
            return;
        }
        if (mPinCode.length() < getPinLength()) {
            setPinCode(mPinCode + value);
        }
        if (mPinCode.length() == getPinLength()) {
            onPinCodeInputed();
        }
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
        mPinCodeRoundView.refresh(mPinCode.length());
    }

    protected void onPinCodeInputed() {
        switch (mType) {
            case AppLock.ENABLE_PINLOCK:
                if (mOldPinCode.isEmpty()) {
                    mOldPinCode = mPinCode;
                    setPinCode("");
                } else if (mOldPinCode.equals(mPinCode)) {
                    mLockManagerLock.setPasscode(mPinCode);
                    finishWithSuccess();
                } else {
                    mOldPinCode = "";
                    setPinCode("");
                    failure();
                }
                setStepText();
                break;
            case AppLock.DISABLE_PINLOCK:
                if (mLockManagerLock.checkPasscode(mPinCode)) {
                    mLockManagerLock.disableAndRemoveConfiguration();
                    finishWithSuccess();
                } else {
                    setPinCode("");
                    failure();
                }
                break;
            default:
                if (mLockManagerLock.checkPasscode(mPinCode)) {
                    finishWithSuccess();
                } else {
                    setPinCode("");
                    failure();
                }
                break;
        }
    }

    private void failure() {
        onPinFailure(mAttempts++);
    }

    private void finishWithSuccess() {
        onPinSuccess(mAttempts);
        mAttempts = 1;
        setResult(RESULT_OK);
        finish();
    }
}
