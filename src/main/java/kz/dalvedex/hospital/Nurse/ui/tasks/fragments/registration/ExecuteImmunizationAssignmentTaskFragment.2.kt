package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration

/**
 * File-private bundle keys; no other file can refer to them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
