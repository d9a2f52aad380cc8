package cz.talsazo.myjablotron.model.sharing;

import io.swagger.client.model.SharingPresetStructure;

import java.util.List;

/**
 * One tab of the sharing detail: all items of one type (sections, PGs, detectors...) by section.
 * The nested enums list the permission checkboxes each type shows, by the names of
 * SharingGroupPresetDetail.PermissionsEnum.
 */
public class SharingGroup {

    private SharingPresetStructure.GroupTypeEnum groupType;
    private List<SharingSection> sections;

    public SharingPresetStructure.GroupTypeEnum getGroupType() {
        return groupType;
    }

    public void setGroupType(SharingPresetStructure.GroupTypeEnum groupType) {
        this.groupType = groupType;
    }

    public List<SharingSection> getSections() {
        return sections;
    }

    public void setSections(List<SharingSection> sections) {
        this.sections = sections;
    }

    public enum SectionCheckboxes {
        SHOW, CONTROL, SHARE
    }

    public enum PGCheckboxes {
        SHOW, CONTROL, SHARE
    }

    public enum PIRCheckboxes {
        SHOW, CONTROL, SHARE
    }

    public enum ThermometerCheckboxes {
        SHOW, SHARE
    }

    public enum ThermostatCheckboxes {
        SHOW, CONTROL, SHARE
    }

    public enum MeterCheckboxes {
        SHOW, SHARE
    }

    public enum CameraCheckboxes {
        SHOW, CONTROL, SHARE
    }
}
