package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import kz.dalvedex.hospital.Global.model.medical_history.notes.Author;

/**
 * Same JSON shape as a note's Author: {"ID": long, "FullName": string}.
 */
public class AssignmentAppointPost extends Author {

    public AssignmentAppointPost(Long iD, String fullName) {
        super(iD, fullName);
    }

}
