/*
 * Plain holder for a boolean status, false until set, and a QR code image string, each exposed
 * through a getter and setter pair.
 */
package com.tortarex.phlebo.model;

public class AckoResponse {
    private boolean status ;
    private String qrcode_img ;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getQrcode_img() {
        return qrcode_img;
    }

    public void setQrcode_img(String qrcode_img) {
        this.qrcode_img = qrcode_img;
    }
}
