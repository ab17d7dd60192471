/*
 * A plain holder for what ORCSdk reads from a driving licence: name, licence number and validity.
 * Validity is "start-end" or a single date, and fields stay null when not read.
 */
package com.baidu.ocr.ui.data;

public class DrivingLicenseData {

    //姓名
    public String name;

    //证号
    public String number;

    //有效期限
    public String time;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
