/*
 * The base for list entries, which report their kind through getType: 0 for dates, 1 for general
 * items.
 */
package kz.dalvedex.hospital.Nurse.util;

public abstract class ListItem {
    public static final int TYPE_DATE = 0;
    public static final int TYPE_GENERAL = 1;

    abstract public int getType();
}
