/*
 * Plain holder for a call's name and number; both start null, and the setters store values without
 * any check.
 */
package avalon.callscreen.icallscreen.c;

public class CallDetails {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
