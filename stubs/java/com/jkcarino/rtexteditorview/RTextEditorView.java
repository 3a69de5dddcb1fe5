// Stand-in for com.jkcarino.rtexteditorview.RTextEditorView: a WebView whose page body is an editable HTML document.
package com.jkcarino.rtexteditorview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class RTextEditorView extends WebView {

    public interface OnTextChangeListener {
        void onTextChanged(String html);
    }

    private static final String BRIDGE = "RTextEditorBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String html = "";
    private boolean editable = true;
    private boolean incognito;
    private OnTextChangeListener onTextChangeListener;

    public RTextEditorView(Context context) {
        this(context, null);
    }

    public RTextEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RTextEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
        render();
    }

    public void setHtml(String html) {
        this.html = html == null ? "" : html;
        render();
    }

    public String getHtml() {
        return html;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void setIncognitoModeEnabled(boolean enabled) {
        this.incognito = enabled;
    }

    public void enable() {
        editable = true;
        render();
    }

    public void disable() {
        editable = false;
        render();
    }

    /** Runs document.execCommand(command) on the page (used by the toolbar). */
    public void execCommand(String command) {
        evaluateJavascript("document.execCommand('" + command + "', false, null);", null);
    }

    private void render() {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body contenteditable=\"" + editable + "\" style=\"min-height:100%;\""
                + " oninput=\"" + BRIDGE + ".onInput(document.body.innerHTML)\">"
                + html + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }

    /** Edits made in the page: keep them and tell the listener. */
    void onEdited(String newHtml) {
        html = newHtml;
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChanged(newHtml);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (incognito) {
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING;
        }
        return connection;
    }

    private class Bridge {
        @JavascriptInterface
        public void onInput(String newHtml) {
            mainHandler.post(() -> onEdited(TextUtils.isEmpty(newHtml) ? "" : newHtml));
        }
    }
}
