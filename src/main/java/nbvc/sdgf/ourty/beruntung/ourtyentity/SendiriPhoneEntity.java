package nbvc.sdgf.ourty.beruntung.ourtyentity;

import java.io.Serializable;

/**
 * One phone number of the device's contacts, with the letter its name is listed under (A-Z, or
 * "#" for any other first character).
 */
public class SendiriPhoneEntity implements Serializable {

    /**
     * It is Serializable so that a contact list can be passed whole between screens.
     */
    private String name;
    private String phone;
    /**
     * This field stays null until it is set. It holds one letter from A to Z, or "#".
     */
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
