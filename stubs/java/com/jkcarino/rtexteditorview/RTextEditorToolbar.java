// Stand-in for com.jkcarino.rtexteditorview.RTextEditorToolbar: a row of formatting buttons acting on its editor view.
package com.jkcarino.rtexteditorview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RTextEditorToolbar extends LinearLayout {

    private RTextEditorView editorView;

    public RTextEditorToolbar(Context context) {
        this(context, null);
    }

    public RTextEditorToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTextEditorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        addButton("B", Typeface.BOLD, "bold");
        addButton("I", Typeface.ITALIC, "italic");
        addButton("U", Typeface.NORMAL, "underline");
        addButton("•", Typeface.NORMAL, "insertUnorderedList");
    }

    private void addButton(String label, int style, String command) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTypeface(Typeface.DEFAULT, style);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(v -> {
            if (editorView != null) {
                editorView.execCommand(command);
            }
        });
        addView(button);
    }

    public void setEditorView(RTextEditorView editorView) {
        this.editorView = editorView;
    }
}
