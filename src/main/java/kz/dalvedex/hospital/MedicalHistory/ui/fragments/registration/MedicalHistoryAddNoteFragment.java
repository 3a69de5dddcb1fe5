/*
 * Lets a user write a new medical-history note, or open an existing one, in a rich-text editor
 * with a title field. The note id from the host intent decides the mode: 0 means a new note, which
 * gets the new-note title and loads nothing. Any other id gets the note title and is fetched
 * through the presenter on the first resume that has a connection. The editor's change listener
 * keeps the latest text, which validate checks before a confirmation dialog builds
 * MedicalHistoryNotesData and hands it to the presenter's saveData. The HospitalNotesView list
 * callbacks have empty bodies here.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;

import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.notes.MedicalHistoryNotesData;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalNotesView;
import kz.dalvedex.hospital.MedicalHistory.view.MedicalHistoryPatientNotesPresenter;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;

public class MedicalHistoryAddNoteFragment extends Fragment implements HospitalNotesView {
    private static final String TAG = "MedicalHistoryAddNoteFragment";
    @BindView(R.id.editor_toolbar)
    RTextEditorToolbar editorToolbar;
    @BindView(R.id.notes_editor)
    RTextEditorView editor;
    @BindView(R.id.toolbar_notes_rich_editor)
    Toolbar mToolbar;
    @BindView(R.id.et_notes_title)
    EditText etNoteTitle;
    /**
     * The host activity, cast in onCreate, which throws ClassCastException under any other
     * activity type. It serves as Context, action-bar owner and source of the extras.
     */
    private MedicalHistoryDetourHelperActivity mActivity;
    private MedicalHistoryPatientNotesPresenter mPresenter;
    private View mView;
    /**
     * The last text the editor reported; it stays null until the first change, and validate treats
     * null as empty.
     */
    private String textFromRichEditor;
    /**
     * A value of 0 marks a new note; the same value goes into the saved MedicalHistoryNotesData.
     */
    private int noteId;
    private int medHistoryId;
    /**
     * Reset in onViewCreated so a recreated view loads again. It is set only once a load actually
     * starts.
     */
    private boolean noteLoaded;

    public static MedicalHistoryAddNoteFragment newInstance() {
        return new MedicalHistoryAddNoteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActivity = (MedicalHistoryDetourHelperActivity) getActivity();
        if (mActivity != null) {
            if (mActivity.getIntent().getExtras() != null) {
                medHistoryId = mActivity.getIntent().getExtras().getInt("MedicalHistoryID");
                noteId = mActivity.getIntent().getExtras().getInt("NoteId");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the host activity's LayoutInflater instead of the one passed in.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_add_medical_history_note, container, false);
        ButterKnife.bind(this, mView);
        setToolbar();
        return mView;
    }

    private void setToolbar() {
        mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
        mActivity.setSupportActionBar(mToolbar);
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // noteId is already set here because onCreate runs before onCreateView.
            if (noteId == 0)
                mActivity.getSupportActionBar().setTitle(R.string.s_action_bar_title_notes);
            else
                mActivity.getSupportActionBar().setTitle(R.string.s_note);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be reset before the first onResume, which reads it to decide whether to load.
        noteLoaded = false;
        setPresenter();
        setEditorStuff();
    }

    private void setPresenter() {
        // The presenter gets the editor and title views directly, along with this fragment.
        mPresenter = new MedicalHistoryPatientNotesPresenter(mActivity, this, this, editor, etNoteTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The note is loaded once per view, not on every resume. A new note (noteId 0) has
        // nothing to load.
        if (noteId != 0 && !noteLoaded) {
            // A new note (noteId 0) never reaches this call.
            loadData();
        }
    }

    private void loadData() {
        if (InternetConnection.checkConnection(mActivity)) {
            // The flag is set only on the connected path, so after an offline attempt the next
            // onResume tries again.
            noteLoaded = true;
            mPresenter.getNotes(mView, noteId);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, BaseTransientBottomBar.LENGTH_INDEFINITE).show();
        }
    }

    private void setEditorStuff() {
        editor.setIncognitoModeEnabled(false);
        // Attaching the toolbar to the editor makes its formatting buttons act on this editor.
        editorToolbar.setEditorView(editor);
        // The listener keeps textFromRichEditor current for validate.
        editor.setOnTextChangeListener(text -> textFromRichEditor = text);
    }

    private boolean validate() {
        boolean resultValidation = true;
        // Null, an empty string and the literal "<p><br></p>" all count as an empty body.
        if (textFromRichEditor == null || textFromRichEditor.equals("") || textFromRichEditor.equals("<p><br></p>")) {
            Snackbar.make(mView, R.string.s_warning_validation_medical_record, BaseTransientBottomBar.LENGTH_SHORT).show();
            resultValidation = false;
        }
        // Both checks always run, so a missing body and a missing title are reported together. The
        // title error is cleared once the title is filled.
        if (etNoteTitle.getText().toString().isEmpty()) {
            etNoteTitle.setError(getString(R.string.s_note_title_validation_warning));
            resultValidation = false;
        } else
            etNoteTitle.setError(null);
        return resultValidation;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                if (validate()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning)
                            .setMessage(R.string.s_alert_dialog_message_save_warning)
                            .setPositiveButton(R.string.s_just_yes, (dialog, id) -> {
                                // The saved body comes from editor.getHtml() at the moment Yes is
                                // pressed, not from textFromRichEditor.
                                MedicalHistoryNotesData medicalHistoryNotesData
                                        = new MedicalHistoryNotesData(noteId, medHistoryId, etNoteTitle.getText().toString(), editor.getHtml(), getTodayDate(), AuthToken.getAuthPostId());
                                mPresenter.saveData(mView, medicalHistoryNotesData);
                            })
                            .setNegativeButton(R.string.s_just_no, (dialog, id) -> dialog.cancel())
                            .show();
                }
                // Returns true even when validation fails, so the save item counts as handled
                // either way.
                return true;
            case android.R.id.home:
                mActivity.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getTodayDate() {
        // Joda's DateTime.toString() gives ISO 8601 text with the offset of the default time zone.
        DateTime dateTime = DateTime.now();
        return dateTime.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener, removes the editor's child views, destroys it and drops the
        // field, so no code may touch editor after this point.
        editor.setOnTextChangeListener(null);
        editor.removeAllViews();
        editor.destroy();
        editor = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard through the title field's window token whenever the screen is paused.
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(etNoteTitle.getWindowToken(), 0);
    }

    /**
     * These view callbacks are empty here; only the presenter's load and save paths are used by
     * this fragment.
     */
    @Override
    public void swipe(List<MedicalHistoryNotesData> hospitalNotes) {

    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {

    }

    @Override
    public void setVisibilityProgressBar(int i) {

    }
}
