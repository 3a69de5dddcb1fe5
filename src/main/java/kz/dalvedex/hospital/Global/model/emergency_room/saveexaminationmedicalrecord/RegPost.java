package kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord;

import kz.dalvedex.hospital.Global.model.medical_history.notes.Author;

/**
 * Same JSON shape as a note's Author: {"ID": long, "FullName": string}.
 */
public class RegPost extends Author {

    public RegPost(Long iD, String fullName) {
        super(iD, fullName);
    }

}
