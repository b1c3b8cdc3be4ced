package com.renlatra.trackpasv.models;

/**
 * A saved package: its database id, the name given to it, its tracking number and its date.
 */
public class PPackage {

    private int id;
    private String title;
    private String number;
    private String date;

    public PPackage() {
    }

    public PPackage(String title, String number, String date) {
        this.title = title;
        this.number = number;
        this.date = date;
    }

    public PPackage(int id, String title, String number, String date) {
        this(title, number, date);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
