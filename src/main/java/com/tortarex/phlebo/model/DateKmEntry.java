/*
 * Holds a date, a label for it and a km value; all three are set once in the constructor and only
 * read afterwards, because there are no setters.
 */
package com.tortarex.phlebo.model;

import java.time.LocalDate;

public class DateKmEntry {
  private LocalDate date;
  private String dateLabel;
  private double km;

  public DateKmEntry(LocalDate date, String dateLabel, double km) {
    this.date = date;
    this.dateLabel = dateLabel;
    this.km = km;
  }

  public LocalDate getDate() {
    return date;
  }

  public String getDateLabel() {
    return dateLabel;
  }

  public double getKm() {
    return km;
  }
}
