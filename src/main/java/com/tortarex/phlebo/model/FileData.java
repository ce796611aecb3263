/*
 * Holds one file entry as plain strings (a field name, the file's data, its path, an upload_it
 * value and a Base64 text of a bitmap), with no parsing or checks on any of them.
 */
package com.tortarex.phlebo.model;

public class FileData {

    private String field_name;
    private String file_data;
    private String file_path;
    private String upload_it;
    /**
     * Starts as an empty string, so the getter returns "" rather than null until a setter runs.
     */
    private String bitmapBase64Image = "";

    public String getBitmapBase64Image() {
        return bitmapBase64Image;
    }

    public String getField_name() {
        return field_name;
    }

    public String getFile_data() {
        return file_data;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getUpload_it() {
        return upload_it;
    }

    /**
     * Writes the same field as setBitmapBase64Image, so either setter gives the same result.
     */
    public void setBitMap(String bitmapBase64Image) {
        this.bitmapBase64Image = bitmapBase64Image;
    }

    public void setBitmapBase64Image(String bitmapBase64Image) {
        this.bitmapBase64Image = bitmapBase64Image;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setFile_data(String file_data) {
        this.file_data = file_data;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setUpload_it(String upload_it) {
        this.upload_it = upload_it;
    }
}
