/*
 * Holds a mail item's weight, mail class, origin and destination countries, and its national
 * events. Both constructors create an empty EventoPackage, so addEventoNacional can append at
 * once. setEventosNacionales replaces that object, and passing null makes later appends throw
 * NullPointerException.
 */
package com.renlatra.trackpasv.models;

public class CorreoPackage {

    private float weight;
    private String mailclass;
    private String orgContry;
    private String destContry;

    /**
     * Each addEventoNacional call adds one entry at the same index in each of its three lists.
     */
    private EventoPackage eventosNacionales;

    public CorreoPackage() {
        this.eventosNacionales = new EventoPackage();
    }

    public CorreoPackage(float weight, String mailclass, String orgContry, String destContry) {
        this.weight = weight;
        this.mailclass = mailclass;
        this.orgContry = orgContry;
        this.destContry = destContry;
        this.eventosNacionales = new EventoPackage();

    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getMailclass() {
        return mailclass;
    }

    public void setMailclass(String mailclass) {
        this.mailclass = mailclass;
    }

    public String getOrgContry() {
        return orgContry;
    }

    public void setOrgContry(String orgContry) {
        this.orgContry = orgContry;
    }

    public String getDestContry() {
        return destContry;
    }

    public void setDestContry(String destContry) {
        this.destContry = destContry;
    }

    public EventoPackage getEventosNacionales() {
        return eventosNacionales;
    }

    public void setEventosNacionales(EventoPackage eventosNacionales) {
        this.eventosNacionales = eventosNacionales;
    }

    public void addEventoNacional(String time, String type, String office){

        this.eventosNacionales.addEvento(time, type, office);
    }

    @Override
    public String toString() {
        // Nests the events' own toString output, so all three event lists appear in full.
        return "CorreoPackage{" +
                "weight=" + weight +
                ", mailclass='" + mailclass + '\'' +
                ", orgContry='" + orgContry + '\'' +
                ", destContry='" + destContry + '\'' +
                ", eventosNacionales=" + eventosNacionales +
                '}';
    }
}
