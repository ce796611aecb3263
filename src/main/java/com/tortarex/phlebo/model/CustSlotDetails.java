/*
 * Plain holder that ties a slot id, date and time slot to a list of customer ids. It carries no
 * serialization annotations, so a name-based mapper sees the keys exactly as the field names,
 * which mix snake_case (customer_ids, slot_id) with camelCase (slotDate, timeSlot).
 */
package com.tortarex.phlebo.model;

import java.util.List;

public class CustSlotDetails {

    private List<String> customer_ids = null;
    private String slotDate;
    private String slot_id;
    private String timeSlot;

    public List<String> getCustomer_ids() {
        return customer_ids;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setCustomer_ids(List<String> customer_ids) {
        this.customer_ids = customer_ids;
    }

    public void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

}
