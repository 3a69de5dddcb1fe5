/*
 * Robolectric tests cover a patient's files on three card screens. A file is opened through a
 * FileProvider view intent, a picked document is uploaded through the helper screen, a file is
 * deleted by a swipe on the consultation card, and the helper screen checks that a file and a name
 * are given. Tests compare saved bytes by mapping the path of a view URI under "/files/" onto
 * getFilesDir() and reading it with read. PROVIDER and read are package-visible because
 * ArchiveQrJobsTest uses them too, and photoFile and swipe are static helpers open to other tests
 * in the package.
 */
package kz.dalvedex.hospital.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomActivity;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionsActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 42-44: a patient's files listed and opened, uploaded, deleted; from the three cards that show them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FilesJobsTest {

    static final String PROVIDER = "kz.dalvedex.hospital.kz.dalvedex.hospital.Global.util.provider";

    @Test
    public void doctorOpensAPatientsFileFromMoreFiles() throws Exception {
        MedicalHistoryActivity list = Screens.start(MedicalHistoryActivity.class, TestApp.signIn("doctor", "Doctor#2024"));
        Screens.row(list, "Нурланов").performClick();
        MedicalHistoryDetourActivity card = Screens.start(MedicalHistoryDetourActivity.class, Screens.started(MedicalHistoryDetourActivity.class));
        // The fifth tab of the card's bottom navigation holds the row that opens the file list.
        card.getBottomNavigation().setSelectedItemId(R.id.action_detour_item5);
        Screens.row(card, "Файлы").performClick();

        // The click goes to the download icon inside the row, not to the row itself.
        Screens.row(card, "ЭКГ при поступлении.pdf").findViewById(R.id.iv_download_images).performClick();

        Intent view = Screens.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/pdf", view.getType());
        assertEquals(PROVIDER, view.getData().getAuthority());
        // The saved copy's name ends in a hyphen followed by the original file name, so some
        // prefix always comes before the name.
        assertTrue(view.getData().getPath().startsWith("/files/Damumed.Стационар/"));
        assertTrue(view.getData().getPath().endsWith("-ЭКГ при поступлении.pdf"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A real PDF starts with the %PDF signature, so this checks that the downloaded bytes were
        // saved and not just the name.
        assertTrue(read(new File(card.getFilesDir(), view.getData().getPath().substring("/files/".length()))).startsWith("%PDF"));
    }

    @Test
    public void emergencyDoctorUploadsAPhotoFromTheCardsFiles() throws Exception {
        EmergencyRoomActivity list = Screens.start(EmergencyRoomActivity.class, TestApp.signIn("emergency", "Emergency#2024"));
        Screens.row(list, "Иванова Светлана").performClick();
        // The controller is kept so that the card can be paused and resumed later, after the
        // upload.
        ActivityController<EmergencyRoomMagicActivity> cardController =
                Robolectric.buildActivity(EmergencyRoomMagicActivity.class, Screens.started(EmergencyRoomMagicActivity.class)).setup();
        EmergencyRoomMagicActivity card = cardController.get();
        card.getBottomNavigation().setSelectedItemId(R.id.action_em_room_item5);
        Screens.row(card, "Файлы").performClick();
        // The save button belongs to the file list, which may appear after the tab click, so the
        // test waits for it.
        TestApp.waitUntil(() -> card.findViewById(R.id.fab_save_med_history_file_button) != null);

        // the camera permission is granted; "choose from gallery" opens the document picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        card.findViewById(R.id.fab_save_med_history_file_button).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The predicate accepts any intent, so the latest started intent is taken to be the
        // picker.
        Intent picker = Screens.started(i -> true);

        // a document that can't be read is refused with a message; the user picks again
        Uri unreadable = FileProvider.getUriForFile(card, PROVIDER, new File(card.getFilesDir(), "picked/gone.pdf"));
        shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(unreadable));
        // The failed read shows the default API error text as a toast, and the card stays open for
        // a new pick.
        assertEquals(card.getString(R.string.s_api_error_default_message), ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.fab_save_med_history_file_button).performClick();
        // The check on isShowing keeps the first dialog, which is still the latest until a new one
        // opens, from ending the wait.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        picker = Screens.started(i -> true);

        // the picker hands over a content:// URI of a PDF
        File pdf = new File(card.getFilesDir(), "picked/wound.pdf");
        pdf.getParentFile().mkdirs();
        // The content is written as ISO-8859-1 bytes, the same charset read decodes with, so the
        // later comparison is exact byte for byte.
        Files.write(pdf.toPath(), "%PDF-1.4\n% wound on admission\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(card, PROVIDER, pdf)));

        Intent chooserIntent = Screens.started(MedicalHistoryDetourHelperActivity.class);
        // The helper screen receives the admission register id of the card; 5012 is this patient's
        // id in the test data.
        assertEquals(5012, chooserIntent.getIntExtra("PatientAdmissionRegisterID", 0));
        MedicalHistoryDetourHelperActivity chooser = Screens.start(MedicalHistoryDetourHelperActivity.class, chooserIntent);
        ((EditText) chooser.findViewById(R.id.et_fileName)).setText("Рана при поступлении");
        chooser.findViewById(R.id.et_fileTypeId).performClick();
        // Idling lets the file type list open before an entry is picked from it.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.pick(chooser, "Другое");
        assertEquals("Другое", ((EditText) chooser.findViewById(R.id.et_fileTypeId)).getText().toString());
        chooser.findViewById(R.id.buttonUpload).performClick();
        // Each poll advances the main looper's clock by 200 ms, so delayed work runs until the
        // helper screen finishes itself.
        TestApp.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return chooser.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // back on the card, the list shows the uploaded file, and the stand-in holds the picked bytes
        shadowOf(card).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Pausing and resuming runs the card's resume path again, so the rows checked next come
        // from after the upload.
        cardController.pause().resume();
        Screens.row(card, "Рана при поступлении.pdf").findViewById(R.id.iv_download_images).performClick();
        Intent view = Screens.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        // The downloaded copy must hold the same bytes that were picked.
        assertEquals(read(pdf), read(new File(card.getFilesDir(), view.getData().getPath().substring("/files/".length()))));
    }

    @Test
    public void consultantDeletesAFileBySwipeOnTheConsultationCard() throws Exception {
        InspectionsActivity list = Screens.start(InspectionsActivity.class, TestApp.signIn("consultant", "Consult#2024"));
        Screens.row(list, "Оспанова").performClick();
        ActivityController<InspectionDetailActivity> cardController =
                Robolectric.buildActivity(InspectionDetailActivity.class, Screens.started(InspectionDetailActivity.class)).setup();
        InspectionDetailActivity card = cardController.get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) card.findViewById(R.id.navigation_inspection_registration))
                .setSelectedItemId(R.id.action_ins_reg_item5);

        View row = Screens.row(card, "Черновик заключения.txt");
        // The row's parent is the file list, which is needed to find its swipe handler and the
        // row's view holder.
        RecyclerView files = (RecyclerView) row.getParent();
        // The swipe opens a confirmation dialog, and its positive button confirms the delete.
        swipe(files, files.getChildViewHolder(row));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestApp.waitUntil(() -> Screens.findRow(card.getWindow().getDecorView(), "Черновик заключения.txt") == null);
        // After resume the test waits for the progress bar to be GONE, so the list has reloaded
        // before checking that the deleted row stayed gone.
        cardController.pause().resume();
        TestApp.waitUntil(() -> card.findViewById(R.id.pb_med_history_files).getVisibility() == View.GONE);
        assertNull(Screens.findRow(card.getWindow().getDecorView(), "Черновик заключения.txt"));
    }

    @Test
    public void uploadNeedsAFileAndAName() throws Exception {
        // The helper screen is started directly without a sign-in, so a region is chosen first.
        TestApp.chooseRegion(RuntimeEnvironment.getApplication());
        // No image extra is given, so this screen has no file attached.
        Intent noFile = new Intent(RuntimeEnvironment.getApplication(), MedicalHistoryDetourHelperActivity.class)
                .putExtra("DetourHelperTag", "PatientFiles").putExtra("PatientAdmissionRegisterID", 5013);
        MedicalHistoryDetourHelperActivity chooser = Screens.start(MedicalHistoryDetourHelperActivity.class, noFile);
        // the file type starts at the first one, so only the file and its name can be missing
        assertEquals("Удостоверение личности", ((EditText) chooser.findViewById(R.id.et_fileTypeId)).getText().toString());
        ((EditText) chooser.findViewById(R.id.et_fileName)).setText("Паспорт");
        chooser.findViewById(R.id.buttonUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The missing file is reported as text on screen, and the upload button stays enabled so
        // that the user can try again.
        assertTrue(Screens.hasText(chooser.getWindow().getDecorView(), "Прикрепите файл"));
        assertTrue(chooser.findViewById(R.id.buttonUpload).isEnabled());

        String path = photoFile(chooser, "passport.png").getPath();
        // The same path is passed under both extras that the helper screen reads for an attached
        // file.
        Intent noName = new Intent(noFile).putExtra("image", path).putExtra("imagePathFromResult", path);
        MedicalHistoryDetourHelperActivity named = Screens.start(MedicalHistoryDetourHelperActivity.class, noName);
        named.findViewById(R.id.buttonUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a null error into the text "null", so the assertion fails instead
        // of throwing.
        assertEquals("Введите имя файла", String.valueOf(((EditText) named.findViewById(R.id.et_fileName)).getError()));
        assertTrue(named.findViewById(R.id.buttonUpload).isEnabled());
    }

    /** A photo the run writes under the app's files. */
    static File photoFile(Activity activity, String name) throws Exception {
        // The file goes under picked/ in the app's files dir, and the parent folders are created
        // first.
        File file = new File(activity.getFilesDir(), "picked/" + name);
        file.getParentFile().mkdirs();
        // An 8 by 8 bitmap filled with one opaque color gives a small valid image. PNG is
        // lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The list's swipe-to-delete handler receives a swipe to the left of this row. */
    static void swipe(RecyclerView list, RecyclerView.ViewHolder row) throws Exception {
        // ItemTouchHelper attaches to a RecyclerView as an item decoration, so the loop finds it
        // among the decorations. Its private mCallback is read by reflection, and onSwiped is
        // called directly with no touch events, for the first helper found only.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onSwiped(row, ItemTouchHelper.LEFT);
                return;
            }
        }
        throw new AssertionError("the list has no swipe handler");
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so any file content becomes a string that
     * compares byte for byte.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }
}
