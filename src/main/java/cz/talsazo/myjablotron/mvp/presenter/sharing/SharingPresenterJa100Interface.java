/*
 * Callbacks that SharingModelJa100 calls when its sharing requests finish, plus item actions whose
 * parameters match the model's create, update and remove methods without the service id. In
 * SharingModelJa100 the int id given with the list and preset responses is the device's serverId.
 * onErrorResponse there receives the messages and display type built by ApiErrorMessageHelper.
 */
package cz.talsazo.myjablotron.mvp.presenter.sharing;

import io.swagger.client.model.ErrorMeta;
import io.swagger.client.model.SharingCreateParams;
import io.swagger.client.model.SharingCreateSettings;
import io.swagger.client.model.SharingListGetResponse;
import io.swagger.client.model.SharingPresetGetResponse;
import io.swagger.client.model.SharingUpdateParams;
import io.swagger.client.model.Success;

public interface SharingPresenterJa100Interface {

    void onGetSharingListGetResponse(SharingListGetResponse response, int device_id);

    void onSharingCreateResponse(Success response);

    void onSharingRemoveResponse(Success response);

    void onSharingUpdateResponse(Success response);

    /**
     * response is null when the preset request failed. loadFromUser is the value the model was
     * called with, where 0 means none.
     */
    void onGetSharingPresetResponse(SharingPresetGetResponse response, final int id, long loadFromUser);

    void onErrorResponse(String[] messages, ErrorMeta.DisplayTypeEnum display_type);

    void onCreateItem(long userId, String login, SharingCreateParams.SharingTypeEnum sharingType, SharingCreateSettings data);

    void onUpdateItem(long user_id, SharingUpdateParams.SharingTypeEnum  sharingType, SharingCreateSettings data);

    void onDeleteItem(long user_id, boolean removeSubordinalUsers);
}
