/*
 * Fetches event history for a boiler device from the boiler events API and hands it to a history
 * presenter in the cloud event-history shape. getData turns the event filter's group names into
 * boiler type codes with getTypes, sends an asynchronous request through getEvents and, on
 * success, rebuilds the result with convert and getDate before choosing the update or data
 * callback. The constructor sets the client namespace header from the device type, and getEvents
 * reads that header back to build a new ApiClient for each request. filterChanged and
 * lastRequestTimestamp are inherited from HistoryModel and shared with it.
 */
package cz.talsazo.myjablotron.mvp.model;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryPresenterInterface;

import io.swagger.client.model.EventFilter;
import io.swagger.client.model.EventHistoryGetResponse;
import io.swagger.client.model.EventStructure;
import io.swagger.client.model.EventhistorygetresponseData;
import io.swagger.client.model.EventstructureInner;
import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.EventsApi;
import io.swagger.clientBoiler.model.Event;
import io.swagger.clientBoiler.model.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoilerHistoryModel extends HistoryModel {

    /**
     * The superclass's presenter, cast once so responses can be delivered; a presenter that does
     * not implement HistoryPresenterInterface fails here with a ClassCastException.
     */
    private HistoryPresenterInterface presenterInterface;
    /**
     * The device's serverId widened to long; it is sent as the object id of every events request.
     */
    private Long deviceId;

    public BoilerHistoryModel(Presenter presenter, Device device) {
        super(presenter, device);
        presenterInterface = (HistoryPresenterInterface) presenter;
        deviceId = (long) device.serverId;
        // Must run before getData, because getEvents builds its ApiClient from the header stored
        // here.
        BoilerCommunication.setClientNamespaceHeader(device.type);
    }

    @Override
    public void getData(String idDateFrom, String idNumberIterFrom, String idDateTo, String idNumberIterTo, EventFilter eventFilter, int eventLimit, String getEventUpdateFrom, final boolean isUpdate, final boolean isNextData) {
        List<String> typesCodes = getTypes(eventFilter);
        // idDateTo is passed as the start time and idDateFrom as the end time; typesCodes is null
        // when the filter has no groups.
        getEvents(deviceId, idDateTo, idDateFrom, typesCodes, new BoilerCommunication.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // A next-page response that arrives after the filter changed is dropped.
                // filterChanged stays set so this stale result cannot replace data loaded for the
                // new filter.
                if (isNextData && filterChanged) {
                    return;
                }
                // Clearing the flag lets later next-page responses through again.
                filterChanged = false;

                // The cast holds because getEvents passes only Events results to onSuccess.
                EventHistoryGetResponse eventHistoryOld = convert((Events) result);
                // isUpdate decides whether the presenter gets the events as an update or as a
                // fresh data set.
                if (isUpdate) {
                    presenterInterface.onEventsUpdateResponse(eventHistoryOld);
                } else {
                    presenterInterface.onEventsDataResponse(eventHistoryOld);
                }
            }

            @Override
            public void onError(ApiException error) {
                // The presenter receives null rather than the ApiException, both for API failures
                // and for exceptions thrown while sending.
                presenterInterface.onEventsDataError(null);
            }
        });
    }


    private void getEvents(long objectId, String timeStart, String timeEnd, List<String> types,
                           final BoilerCommunication.ResponseListener listener) {
        try {
            // Stamped before the request goes out, whether or not it later succeeds.
            lastRequestTimestamp = System.currentTimeMillis();
            ApiClient talsazoClient = new ApiClient(BoilerCommunication.getClientNamespaceHeader().toString());
            EventsApi eventsApi = new EventsApi(talsazoClient);

            // The call returns at once and the callback runs when the response arrives; only the
            // object id, time range, types and accept language are set, and the other three query
            // arguments stay null.
            eventsApi.getEventsAsync(objectId, timeStart, timeEnd, types, null, null, null,
                    Utils.getAcceptLanguage(), new ApiCallback<Events>() {
                        @Override
                        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                            listener.onError(e);
                        }

                        @Override
                        public void onSuccess(Events result, int statusCode, Map<String, List<String>> responseHeaders) {
                            listener.onSuccess(result);
                        }

                        @Override
                        public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                        }

                        @Override
                        public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                        }
                    });
        } catch (Exception e) {
            // Reached when building the client or dispatching the request throws, so the listener
            // is still notified of the failure.
            listener.onError(null);
        }
    }

    /**
     * Turns the boiler Events into the EventHistoryGetResponse the presenter consumes. A null
     * response, or a null or empty item list, still yields a response whose data holds an empty
     * event structure, so this method does not return null.
     */
    private EventHistoryGetResponse convert(Events boilerResponse) {
        EventStructure cloudEvents = new EventStructure();

        if (boilerResponse != null && boilerResponse.getItems() != null && boilerResponse.getItems().size() > 0) {
            for (Event boilerEvent : boilerResponse.getItems()) {
                EventstructureInner cloudEvent = new EventstructureInner();
                cloudEvent.setId(boilerEvent.getId().toString());
                // getDate returns an empty string unless the time has exactly 25 characters.
                cloudEvent.setDate(getDate(boilerEvent.getTime()));
                cloudEvent.setEventText(boilerEvent.getText());

                // A missing type becomes an empty icon type; the switch maps FAILURE to TROUBLE,
                // RECOVERY to RECOVERY, SETTING to SETTINGS and NOTICE to INFO, and a type
                // matching none of these leaves the icon type unset.
                if (boilerEvent.getType() == null) {
                    cloudEvent.setIconType("");
                } else {
                    switch (boilerEvent.getType()) {

                        case FAILURE:
                            cloudEvent.setIconType("TROUBLE");
                            break;
                        case RECOVERY:
                            cloudEvent.setIconType("RECOVERY");
                            break;
                        case SETTING:
                            cloudEvent.setIconType("SETTINGS");
                            break;
                        case NOTICE:
                            cloudEvent.setIconType("INFO");
                            break;
                    }
                }

                // The invoker type is copied by enum name only when present, while the invoker
                // name is copied as it is, null included.
                if (boilerEvent.getInvokerType() != null) {
                    cloudEvent.setInvokerType(boilerEvent.getInvokerType().name());
                }
                cloudEvent.setInvokerName(boilerEvent.getInvokerName());

                cloudEvents.add(cloudEvent);
            }
        }

        EventHistoryGetResponse eventHistoryGetResponse = new EventHistoryGetResponse();
        EventhistorygetresponseData data = new EventhistorygetresponseData();
        data.setEvents(cloudEvents);
        eventHistoryGetResponse.setData(data);

        return eventHistoryGetResponse;
    }

    /**
     * Maps the filter's group names to boiler event type strings for the request. A null filter or
     * an empty group list returns null, which getEvents passes on as the types argument.
     */
    private List<String> getTypes(EventFilter eventFilter) {
        List<String> boilerEventFilter;
        if (eventFilter != null && eventFilter.getEventGroup() != null && eventFilter.getEventGroup().size() > 0) {
            // These local indices only link the first switch to the second; they are never sent.
            final int TROUBLE = 0;
            final int FAILURE = 1;
            final int RECOVERY = 2;
            final int SETTINGS = 3;
            final int INFO = 4;
            boilerEventFilter = new ArrayList<>();
            for (String e : eventFilter.getEventGroup()) {
                // A name matching none of the five cases keeps -1, which no case of the second
                // switch matches, so it adds nothing.
                int type = -1;
                switch (e) {
                    case "TROUBLE":
                        type = TROUBLE;
                        break;
                    case "FAILURE":
                        type = FAILURE;
                        break;
                    case "RECOVERY":
                        type = RECOVERY;
                        break;
                    case "SETTINGS":
                        type = SETTINGS;
                        break;
                    case "INFO":
                        type = INFO;
                        break;
                }
                switch (type) {
                    // TROUBLE expands to both FAILURE and RECOVERY, and duplicates are kept: the
                    // groups TROUBLE and FAILURE give FAILURE, RECOVERY, FAILURE.
                    case TROUBLE:
                        boilerEventFilter.add(Event.TypeEnum.FAILURE.toString());
                        boilerEventFilter.add(Event.TypeEnum.RECOVERY.toString());
                        break;
                    case FAILURE:
                        boilerEventFilter.add(Event.TypeEnum.FAILURE.toString());
                        break;
                    case RECOVERY:
                        boilerEventFilter.add(Event.TypeEnum.RECOVERY.toString());
                        break;
                    case SETTINGS:
                        boilerEventFilter.add(Event.TypeEnum.SETTING.toString());
                        break;
                    case INFO:
                        boilerEventFilter.add(Event.TypeEnum.NOTICE.toString());
                        break;
                }
            }
        } else {
            boilerEventFilter = null;
        }

        return boilerEventFilter;
    }


    // Drops the character at index 22 of a 25-character timestamp (the colon of the zone offset)
    private String getDate(String eventDate) {
        // Any other length, null included, returns an empty string rather than the input. For a
        // time shaped like yyyy-MM-ddTHH:mm:ss+hh:mm, which has 25 characters, the result has 24
        // and ends in +hhmm.
        if (eventDate != null && eventDate.length() == 25) {
            char[] chars = eventDate.toCharArray();
            char newChars[] = new char[chars.length - 1];

            // Indices 0 to 21 copy straight across; from 22 on, each slot takes the next source
            // character, which closes the gap.
            for (int i = 0; i < chars.length - 1; i++) {
                if (i < 22) {
                    newChars[i] = chars[i];
                } else {
                    newChars[i] = chars[i + 1];
                }
            }

            return new String(newChars);
        }
        return "";
    }
}
