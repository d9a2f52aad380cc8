package cz.talsazo.myjablotron.model.sharing;

import java.util.List;

/**
 * Items of a sharing group under one section name ("DEFAULT" for items without a section).
 */
public class SharingSection {

    private String name;
    private List<SharingDevice> devices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SharingDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<SharingDevice> devices) {
        this.devices = devices;
    }
}
