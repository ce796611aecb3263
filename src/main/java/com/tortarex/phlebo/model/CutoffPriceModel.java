/*
 * Plain holder for one int value and three int cut-off prices, set and read through accessors with
 * no checks or ordering between them.
 */
package com.tortarex.phlebo.model;

public class CutoffPriceModel {

  /**
   * All four ints default to 0 until their setters run, so a model that was never set reads as
   * zeros.
   */
  private int value;
  private int cutOffprice_1;
  private int cutOffprice_2;
  private int cutOffprice_3;

  public int getCutOffprice_1() {
    return cutOffprice_1;
  }

  public int getCutOffprice_2() {
    return cutOffprice_2;
  }

  public int getCutOffprice_3() {
    return cutOffprice_3;
  }

  public int getValue() {
    return value;
  }

  public void setCutOffprice_1(int cutOffprice_1) {
    this.cutOffprice_1 = cutOffprice_1;
  }

  public void setCutOffprice_2(int cutOffprice_2) {
    this.cutOffprice_2 = cutOffprice_2;
  }

  public void setCutOffprice_3(int cutOffprice_3) {
    this.cutOffprice_3 = cutOffprice_3;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
