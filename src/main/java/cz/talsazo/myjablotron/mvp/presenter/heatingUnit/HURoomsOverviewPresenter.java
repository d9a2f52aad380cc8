/*
 * Shows the rooms of one heating unit, read from the local Realm database by device id, and keeps
 * the list current while the screen is active. initialize opens Realm and prepares a change
 * listener. resume registers the listener and draws once, and every later database change redraws.
 * pause unregisters the listener and closes Realm. Each stored room becomes an overview item with
 * its name, status, temperatures, units, mode and program.
 */
package cz.talsazo.myjablotron.mvp.presenter.heatingUnit;

import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitTP207DataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207Factory;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207DataControls;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Rooms;
import cz.talsazo.myjablotron.mvp.model.HURoomStatus;
import cz.talsazo.myjablotron.mvp.model.HURoomsOverviewItem;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.heatingUnit.HURoomsOverviewView;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

public class HURoomsOverviewPresenter extends Presenter {

    public static final String TAG = "HURoomsOverPres";

    private HURoomsOverviewView view;
    private Realm realm;
    private String deviceId;

    /**
     * Created in initialize but attached only in resume, so changes are not observed before the
     * first resume or after pause.
     */
    private RealmChangeListener realmChangeListener;

    public HURoomsOverviewPresenter(String deviceId, HURoomsOverviewView view) {
        this.deviceId = deviceId;
        this.view = view;
    }

    @Override
    public void initialize() {
        view.showLoadingIndicator();
        realm = Realm.getDefaultInstance();

        realmChangeListener = new RealmChangeListener<Realm>() {
            @Override
            public void onChange(Realm element) {
                refreshRooms();
            }
        };
    }

    @Override
    public void pause() {
        // The listener is removed before the instance is closed, so it is not left registered on a
        // closed Realm.
        realm.removeChangeListener(realmChangeListener);
        realm.close();
    }

    @Override
    public void resume() {
        // pause closes the instance, so a resume after a pause needs a fresh one before the
        // listener can be attached again.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        realm.addChangeListener(realmChangeListener);
        refreshRooms();
    }

    /**
     * Uses the first device with a matching id. A missing device, or one with no rooms, shows the
     * empty view, and the loading indicator is hidden in every case.
     */
    private void refreshRooms() {
        HeatingUnitDevice heatingUnitDevice = realm.where(HeatingUnitDevice.class).equalTo("id", deviceId).findFirst();
        if (heatingUnitDevice != null) {
            HeatingUnitTP207 heatingUnitTP207 = HeatingUnitTP207Factory.getHeatingUnitTP207(heatingUnitDevice);
            if (heatingUnitTP207.rooms != null && heatingUnitTP207.rooms.size() > 0) {
                List<HURoomsOverviewItem> items = convertRooms(heatingUnitTP207.rooms);
                view.showRooms(items);
            } else {
                view.showEmptyView();
            }
        } else {
            view.showEmptyView();
        }
        view.hideLoadingIndicator();
    }

    /**
     * Builds one item per room but skips, with a log entry, any room lacking data, controls or
     * summary, so the result can be shorter than rooms. The temperature control is looked up by
     * its fixed id and its properties are cast to the slider-number type. Current and requested
     * values become strings through String.valueOf.
     */
    private List<HURoomsOverviewItem> convertRooms(List<HeatingUnitTP207Rooms> rooms) {
        List<HURoomsOverviewItem> items = new ArrayList<>();
        for (HeatingUnitTP207Rooms room : rooms) {
            HURoomsOverviewItem item = new HURoomsOverviewItem();
            item.name = room.title;
            item.status = EnumUtils.searchEnum(HURoomStatus.class, room.status);
            if (room.data == null) {
                Log.e(TAG, "Room data not available");
                continue;
            }
            Map<?, HeatingUnitTP207DataControls> controlsList = room.data.controls;
            if (controlsList == null) {
                Log.e(TAG, "Room controls data not available");
                continue;
            }
            HeatingUnitDataControlsExtendedPropertiesSliderNumber temperatureProperties = (HeatingUnitDataControlsExtendedPropertiesSliderNumber) controlsList.
                    get(HeatingUnitTP207DataControlsID.CONTROL_TEMPERATURE).getProperties();
            item.currentTemperature = String.valueOf(temperatureProperties.realmGet$current_value());
            item.requestedTemperature = String.valueOf(temperatureProperties.realmGet$value());
            item.units = temperatureProperties.realmGet$units();

            if (room.data.summary == null) {
                Log.e(TAG, "Room summary data not available");
                continue;
            }
            item.temperatureMode = room.data.summary.temperature_mode;
            item.currentProgram = room.data.summary.program;

            items.add(item);
        }

        return items;
    }

}
