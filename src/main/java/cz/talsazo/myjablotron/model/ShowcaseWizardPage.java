package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One page of the "What's new" wizard: its texts, image and the target its button opens (a store
 * entry by id or link, a web page or a video).
 */
public class ShowcaseWizardPage implements Serializable {

    private String title;
    private String description;
    private ShowcaseWizardPageTarget target;
    private String target_id;
    private String target_href;
    private String image_path;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ShowcaseWizardPageTarget getTarget() {
        return target;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getTarget_href() {
        return target_href;
    }

    public String getImage_path() {
        return image_path;
    }
}
