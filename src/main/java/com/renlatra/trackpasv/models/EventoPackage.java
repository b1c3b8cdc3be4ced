/*
 * Records package events as three parallel lists of time, type and office, where position i in
 * each list describes one event. addEvento appends to all three at once and so keeps them the same
 * length. The single-field adders and the setters can leave the lists uneven, after which the
 * indexes no longer line up.
 */
package com.renlatra.trackpasv.models;

import java.util.ArrayList;

public class EventoPackage {

    private ArrayList<String> eventos_time;
    private ArrayList<String> eventos_type;
    private ArrayList<String> eventos_office;

    public EventoPackage() {
        this.eventos_office =  new ArrayList<>();
        this.eventos_time = new ArrayList<>();
        this.eventos_type = new ArrayList<>();
    }

    /**
     * Getters return the live lists, so changes a caller makes show up in this object.
     */
    public ArrayList<String> getEventos_time() {
        return eventos_time;
    }

    public void setEventos_time(ArrayList<String> eventos_time) {
        this.eventos_time = eventos_time;
    }

    public ArrayList<String> getEventos_type() {
        return eventos_type;
    }

    public void setEventos_type(ArrayList<String> eventos_type) {
        this.eventos_type = eventos_type;
    }

    public ArrayList<String> getEventos_office() {
        return eventos_office;
    }

    public void setEventos_office(ArrayList<String> eventos_office) {
        this.eventos_office = eventos_office;
    }

    public void addEventoTime(String eventos_time){
        this.eventos_time.add(eventos_time);
    }

    public void addEventoType(String eventos_type){
        this.eventos_type.add(eventos_type);
    }

    public void addEventoOffice(String eventos_office){
        this.eventos_office.add(eventos_office);
    }

    /**
     * Example: after two addEvento calls each list has size 2, and index 1 holds the second
     * event's time, type and office.
     */
    public void addEvento(String time, String type, String office){
        this.eventos_time.add(time);
        this.eventos_type.add(type);
        this.eventos_office.add(office);
    }



    @Override
    public String toString() {
        return "EventoPackage{" +
                "eventos_time=" + eventos_time +
                ", eventos_type=" + eventos_type +
                ", eventos_office=" + eventos_office +
                '}';
    }
}
