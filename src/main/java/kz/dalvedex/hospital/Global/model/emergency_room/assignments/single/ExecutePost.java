package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import kz.dalvedex.hospital.Global.model.medical_history.notes.Author;

/**
 * Same JSON shape as a note's Author: {"ID": long, "FullName": string}.
 */
public class ExecutePost extends Author {

    public ExecutePost(Long iD, String fullName) {
        super(iD, fullName);
    }

}
