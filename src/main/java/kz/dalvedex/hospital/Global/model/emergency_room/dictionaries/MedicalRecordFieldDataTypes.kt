/*
 * Defines a concrete list type holding MedicalRecordFieldDataTypesItem entries. Every override
 * only forwards to the ArrayList implementation, so the class behaves exactly like a plain
 * ArrayList of these items.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries

class MedicalRecordFieldDataTypes : ArrayList<MedicalRecordFieldDataTypesItem>(){
    override fun contains(element: MedicalRecordFieldDataTypesItem): Boolean {
        return super.contains(element)
    }

    override fun remove(element: MedicalRecordFieldDataTypesItem): Boolean {
        return super.remove(element)
    }

    /**
     * The size value is read from ArrayList itself rather than kept in a field of its own, so it
     * reflects adds and removals at once.
     */
    override val size: Int
        get() = super.size

    override fun indexOf(element: MedicalRecordFieldDataTypesItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MedicalRecordFieldDataTypesItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): MedicalRecordFieldDataTypesItem {
        return super.removeAt(index)
    }

}
