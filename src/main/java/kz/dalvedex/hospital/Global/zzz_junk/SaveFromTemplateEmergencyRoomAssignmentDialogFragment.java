/*
 * Declares a dialog fragment subclass with no members of its own.
 */
package kz.dalvedex.hospital.Global.zzz_junk;

import androidx.appcompat.app.AppCompatDialogFragment;

public class SaveFromTemplateEmergencyRoomAssignmentDialogFragment extends AppCompatDialogFragment {
}
