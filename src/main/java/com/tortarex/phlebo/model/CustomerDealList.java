/*
 * Pairs one customer_id with a list of DealType entries. The getter returns the list itself, so
 * edits made through it change this object.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

public class CustomerDealList {

    private String customer_id;

    private ArrayList<DealType> test;

    public String getCustomer_id() {
        return customer_id;
    }

    public ArrayList<DealType> getTest() {
        return test;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setTest(ArrayList<DealType> test) {
        this.test = test;
    }
}
