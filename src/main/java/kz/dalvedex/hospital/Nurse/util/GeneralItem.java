/*
 * A list entry that carries one temperature-list record. It reports TYPE_GENERAL, so a list can
 * tell it apart from TYPE_DATE entries.
 */
package kz.dalvedex.hospital.Nurse.util;

import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;

public class GeneralItem extends ListItem {
    private TemperatureListData title;

    /**
     * Returns null until setPojoOfJsonArray has been called.
     */
    public TemperatureListData getPojoOfJsonArray() {
        return title;
    }

    public void setPojoOfJsonArray(TemperatureListData title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_GENERAL;
    }
}
