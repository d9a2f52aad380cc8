package cz.talsazo.myjablotron.model.sharing;

import java.util.List;

/**
 * One shared item of a group (a section, PG, detector, thermometer...; a preset of the server)
 * with its permission checkboxes. sectionPresetId is the preset id of the section the item
 * belongs to, when it has one.
 */
public class SharingDevice {

    private String name;
    private String presetId;
    private String sectionPresetId;
    private List<SharingCheckbox> checkboxes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPresetId() {
        return presetId;
    }

    public void setPresetId(String presetId) {
        this.presetId = presetId;
    }

    public String getSectionPresetId() {
        return sectionPresetId;
    }

    public List<SharingCheckbox> getCheckboxes() {
        return checkboxes;
    }

    public void setCheckboxes(List<SharingCheckbox> checkboxes) {
        this.checkboxes = checkboxes;
    }
}
