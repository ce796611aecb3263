package com.tortarex.phlebo.model;

/**
 * One row of the weighing result list: the icon's drawable id, the measurement's name and its value
 * with unit (null until a reading gives one).
 */
public class WeightMachineDataItem {

    private int id;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
