/*
 * Delivery timing made of a Days value, a cut-off text and notes, with Gson mapping cutOff to the
 * hyphenated key cut-off.
 */
package com.prilato.datatypes.order;

import com.google.gson.annotations.SerializedName;

public class Timescale {

    private Days days;
    @SerializedName("cut-off")
    private String cutOff;
    private String notes;

    public Days getDays() {
        return days;
    }

    public void setDays(Days days) {
        this.days = days;
    }

    public String getCutOff() {
        return cutOff;
    }

    public void setCutOff(String cutOff) {
        this.cutOff = cutOff;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
