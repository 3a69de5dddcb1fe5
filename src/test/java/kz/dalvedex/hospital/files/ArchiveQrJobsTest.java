/*
 * Robolectric tests drive the archive and the QR sign-in screens from start to finish. Each test
 * signs in through TestApp, starts activities with the Screens helpers and then checks the intents
 * they fire, the rows they list or the text they show. The archive tests go through the
 * RecyclerView rows, the toolbar's search action view and the result extras of the filter screen.
 * The QR test builds the scan activity with a chosen text and passes its result back to the QR
 * screen. Waits use TestApp.waitUntil, or idleFor, which drains the main looper again and again
 * for a span of wall-clock time.
 */
package kz.dalvedex.hospital.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;
import kz.dalvedex.hospital.archive.ArchiveActivity;
import kz.dalvedex.hospital.archive.ArchiveFilterActivity;
import kz.dalvedex.hospital.qr.QRActivity;

/** Job 73 (the document archive) and job 74 (sign-in to the web portal by its QR code), both from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ArchiveQrJobsTest {

    @Test
    public void doctorOpensADocumentOfTheArchive() throws Exception {
        // TestApp.signIn supplies the intent that starts the home screen. The drawer item then
        // starts the archive, and Screens.started picks up that intent so Screens.start can launch
        // it as a real activity.
        MedicalHistoryActivity home = Screens.start(MedicalHistoryActivity.class, TestApp.signIn("doctor", "Doctor#2024"));
        Screens.drawer(home, home.getToolbar(), DrawerUtil.ARCHIVE);
        ArchiveActivity archive = Screens.start(ArchiveActivity.class, Screens.started(ArchiveActivity.class));

        // The returned row is discarded, so only the lookup of this row matters before another row
        // is clicked.
        Screens.row(archive, "Ли Денис");
        Screens.row(archive, "Жанузакова").performClick();

        // The viewer intent is matched by its ACTION_VIEW action, not by a target class.
        Intent view = Screens.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/pdf", view.getType());
        assertEquals(FilesJobsTest.PROVIDER, view.getData().getAuthority());
        // The name must be File_ followed by eight digits, an underscore, six digits and .pdf.
        assertTrue(view.getData().getPath().matches("/files/Damumed/File_\\d{8}_\\d{6}\\.pdf"));
        // The URI path maps onto the app's files dir: removing the leading "/files/" leaves the
        // path relative to getFilesDir(), so the saved copy can be read back.
        File saved = new File(archive.getFilesDir(), view.getData().getPath().substring("/files/".length()));
        assertTrue(FilesJobsTest.read(saved).contains("Archive document 1503"));

        // a document kept as HTML is handed to the viewer as HTML
        Screens.row(archive, "Бекмухамедов").performClick();
        Intent html = Screens.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("text/html", html.getType());
        assertTrue(html.getData().getPath().endsWith(".html"));
    }

    @Test
    public void archiveSearchStartsAtThreeCharacters() {
        ArchiveActivity archive = openArchive();
        // The search box is the action view of the toolbar's search menu item.
        SearchView search = (SearchView) archive.getToolbar().getMenu().findItem(R.id.action_search).getActionView();

        // Two letters are below the three-character threshold, so after half a second of idling
        // the full list must still show a row that a search would not narrow to.
        search.setQuery("Ли", false);
        idleFor(500);
        assertNotNull(Screens.findRow(archive.getWindow().getDecorView(), "Жанузакова"));

        search.setQuery("Нур", false);
        // Three letters start a search; the wait ends once a row that does not match is gone from
        // the list.
        TestApp.waitUntil(() -> Screens.findRow(archive.getWindow().getDecorView(), "Ли Денис") == null);
        Screens.row(archive, "Нурланов");

        // Clearing the query brings the full list back.
        search.setQuery("", false);
        Screens.row(archive, "Ли Денис");

        // typed quickly: the answer to "Жан" comes after the list was cleared for "" and is not added to it
        RecyclerView list = archive.findViewById(R.id.rvArchive);
        // The two queries are set back to back. The wait for at least 4 rows plus another half
        // second of idling gives a late answer to the first query time to land, and exactly 4 rows
        // shows it was not appended.
        search.setQuery("Жан", false);
        search.setQuery("", false);
        TestApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        idleFor(500);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void archiveFilterScreenShowsTheListsPeriodAndAppliesTheChosenOne() {
        ArchiveActivity archive = openArchive();
        // The intent of the filter screen is kept so that its result can later be delivered
        // against that same request.
        shadowOf(archive).clickMenuItem(R.id.action_func_structure);
        Intent filterIntent = Screens.started(ArchiveFilterActivity.class);
        ArchiveFilterActivity filter = Screens.start(ArchiveFilterActivity.class, filterIntent);

        // the list's period: from a year ago to today
        Calendar yearAgo = Calendar.getInstance();
        // The expected default begins one year before today, formatted in the same dd.MM.yyyy form
        // as the field.
        yearAgo.add(Calendar.YEAR, -1);
        assertEquals(day(yearAgo, "dd.MM.yyyy"), text(filter, R.id.etDateBegin));
        assertEquals(day(Calendar.getInstance(), "dd.MM.yyyy"), text(filter, R.id.etDateEnd));

        Calendar begin = daysAgo(15);
        Calendar end = daysAgo(5);
        // Begin is 15 days ago and end is 5 days ago, so the period covers ten days and leaves out
        // today.
        pickDate(filter, R.id.etDateBegin, begin);
        pickDate(filter, R.id.etDateEnd, end);
        assertEquals(day(begin, "dd.MM.yyyy"), text(filter, R.id.etDateBegin));
        filter.findViewById(R.id.btnApply).performClick();

        Intent result = shadowOf(filter).getResultIntent();
        // The chosen days are widened to whole days: begin gets T00:00:00 and end gets T23:59:59,
        // both in yyyy-MM-dd form.
        assertEquals(day(begin, "yyyy-MM-dd") + "T00:00:00", result.getStringExtra("dateBegin"));
        assertEquals(day(end, "yyyy-MM-dd") + "T23:59:59", result.getStringExtra("dateEnd"));
        // No document type is picked in this test, so the extra is an empty string rather than
        // null.
        assertEquals("", result.getStringExtra("docType"));

        // only the document of ten days ago lies in that period
        shadowOf(archive).receiveResult(filterIntent, Activity.RESULT_OK, result);
        TestApp.waitUntil(() -> Screens.findRow(archive.getWindow().getDecorView(), "Жанузакова") == null);
        Screens.row(archive, "Ли Денис");
    }

    @Test
    public void doctorSignsInToTheWebPortalByScanningItsQrCode() {
        MedicalHistoryActivity home = Screens.start(MedicalHistoryActivity.class, TestApp.signIn("doctor", "Doctor#2024"));
        // The camera permission is granted before the drawer opens the QR screen, because the scan
        // starts together with that screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.drawer(home, home.getToolbar(), DrawerUtil.QR_SIGN_IN);
        QRActivity qr = Screens.start(QRActivity.class, Screens.started(QRActivity.class));
        TextView answer = qr.findViewById(R.id.txtQrcode);

        // the scan starts with the screen; the portal shows a uid the server issued
        String uid = TestApp.server().issueQrUid();
        scan(qr, uid);
        TestApp.waitUntil(() -> answer.getVisibility() == View.VISIBLE);
        assertEquals("Вход выполнен", answer.getText().toString());
        // The server links the uid to the user who signed in, which shows the scan was sent under
        // the doctor's session.
        assertEquals("doctor", TestApp.server().qrUser(uid));

        // the same code again (or any code the portal did not show): the server's message
        qr.findViewById(R.id.fabBarcodeScanner).performClick();
        answer.setText("");
        scan(qr, uid);
        TestApp.waitUntil(() -> answer.getText().length() > 0);
        assertEquals("QR-код недействителен", answer.getText().toString());
    }

    /**
     * Signs in only for its side effect, then starts the archive directly with an explicit intent
     * and looks up a known row before returning it.
     */
    private static ArchiveActivity openArchive() {
        TestApp.signIn("doctor", "Doctor#2024");
        ArchiveActivity archive = Screens.start(ArchiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity.class));
        Screens.row(archive, "Жанузакова");
        return archive;
    }

    /** The scan screen the activity started returns this text as the scanned code. */
    private static void scan(QRActivity qr, String text) {
        // The extra is added to a copy of the request intent, so the unchanged request can be
        // matched in receiveResult while the scanner's own result code and intent are passed on.
        Intent scan = Screens.started(ScanKitActivity.class);
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class,
                new Intent(scan).putExtra(ScanKitActivity.EXTRA_SCAN_TEXT, text)).create().get();
        shadowOf(qr).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static void pickDate(ArchiveFilterActivity filter, int field, Calendar date) {
        // Clicking the field opens a date picker, which becomes the latest dialog.
        filter.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based like the picker's month argument, so the value passes
        // through without an offset.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's listener write the chosen date into the field before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c;
    }

    private static String day(Calendar c, String pattern) {
        // The default locale is used, so the expected strings follow the same locale the screen
        // uses for its own formatting.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Busy-waits on the wall clock, running whatever the main looper has ready on each pass, so
     * that answers posted from other threads are handled during the span. ShadowLooper.idle runs
     * only tasks already due and does not advance the looper's clock.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
