/*
 * Declares the sharing requests a model sends for a service: listing, creating, removing and
 * updating a user's sharing, and loading a preset. Every method returns void; in SharingModelJa100
 * the results reach the presenter through callbacks.
 */
package cz.talsazo.myjablotron.mvp.presenter.sharing;

import io.swagger.client.model.SharingCreateParams;
import io.swagger.client.model.SharingCreateSettings;
import io.swagger.client.model.SharingUpdateParams;

public interface SharingModelJa100Interface {

    void getSharingList(long serviceId);

    void sharingCreate(long serviceId, long userId, String userLogin, SharingCreateParams.SharingTypeEnum sharingType, SharingCreateSettings settings);

    void sharingRemove(long serviceId, long userId,  boolean removeSubordinalUsers);

    void sharingUpdate(long serviceId, long userId, SharingUpdateParams.SharingTypeEnum sharingType, SharingCreateSettings settings);

    void sharingPresetList(long serviceId, long loadFromUser);
}
