/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the services' cameras (swagger
 * paths). The peripheries that may show media are listed for video verification, each as object
 * device "OD-<index>"; the cloud cameras (a service's "cameras") have the installer's access, their
 * recording storage in minutes (a video clip export uses some and adds the clip to the photos), a
 * subscription plan, and live stream sessions (kept in "streams") that can be moved or closed.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CameraRoutes {

    void register(CloudServer server) {
        server.route("{type}/videoverification/list", this::videoverificationList);
        server.route("{type}/camera/settings/get", this::settingsGet);
        server.route("{type}/camera/settings/set", this::settingsSet);
        server.route("{type}/camera/storage/get", this::storageGet);
        server.route("{type}/camera/videoclip/export", this::videoclipExport);
        server.route("{type}/camera/subscription/get", this::subscriptionGet);
        server.route("{type}/camera/subscription/set", this::subscriptionSet);
        server.route("{type}/stream/get", this::streamGet);
        server.route("{type}/stream/set", this::streamSet);
    }

    /** The service's periphery that is this object device ("OD-<index>"), or null. */
    static JsonObject periphery(JsonObject service, String objectDeviceId) {
        for (JsonElement element : Reply.array(service, "peripheries")) {
            JsonObject periphery = element.getAsJsonObject();
            if (("OD-" + Reply.string(periphery, "index")).equals(objectDeviceId)) {
                return periphery;
            }
        }
        return null;
    }

    /** The service and the cloud camera of the request's object-device-id, or null. */
    private static JsonObject[] camera(CloudState state, Call call) {
        String objectDeviceId = Reply.string(call.jsonObject(), "object-device-id");
        for (JsonElement service : state.data.getAsJsonArray("services")) {
            JsonObject camera = Reply.find(Reply.array(service.getAsJsonObject(), "cameras"), "object_device_id", objectDeviceId);
            if (camera != null) {
                return new JsonObject[]{service.getAsJsonObject(), camera};
            }
        }
        return null;
    }

    private Object videoverificationList(Call call, CloudState state) {
        JsonObject service = state.service(Reply.string(call.jsonObject(), "service-id"));
        if (service == null) {
            return Reply.failure(call, 404, "No such service.");
        }
        JsonArray peripheries = new JsonArray();
        for (JsonElement element : Reply.array(service, "peripheries")) {
            JsonObject periphery = element.getAsJsonObject();
            JsonObject rights = periphery.getAsJsonObject("permissions");
            if (rights == null || !rights.has("view_media") || !rights.get("view_media").getAsBoolean()) {
                continue;
            }
            JsonObject permission = new JsonObject();
            permission.add("show-livestream", rights.get("request_live_stream"));
            permission.add("take-picture", rights.get("request_picture"));
            permission.add("create-videoclip", rights.get("request_live_stream"));
            JsonObject item = new JsonObject();
            item.addProperty("object-device-id", "OD-" + Reply.string(periphery, "index"));
            item.add("periphery-name", periphery.get("periphery_name"));
            item.addProperty("periphery-type", "camera".equals(Reply.string(periphery, "type")) ? "CAMERA" : "PIR");
            item.add("permission", permission);
            peripheries.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("periphery", peripheries);
        return Reply.data(data);
    }

    private static JsonObject installerAccess(JsonObject camera) {
        JsonObject access = new JsonObject();
        access.add("allowed", camera.get("installer_access_allowed"));
        access.add("allowed-date-to", camera.get("installer_access_date_to"));
        access.add("access-interval-in-hours", camera.get("installer_access_hours"));
        return access;
    }

    /** The installer's access; only the owner of the service may change it. */
    private Object settingsGet(Call call, CloudState state) {
        JsonObject[] found = camera(state, call);
        if (found == null) {
            return Reply.failure(call, 404, "No such camera.");
        }
        boolean owner = !"SHARED".equals(Reply.string(found[0], "share_status"));
        JsonObject permission = new JsonObject();
        permission.addProperty("user-can-set", owner);
        permission.addProperty("message", owner ? null : "Only the owner may let the installer in.");
        JsonObject permissions = new JsonObject();
        permissions.add("camera-installer-access", permission);
        JsonObject data = new JsonObject();
        data.add("camera-installer-access", installerAccess(found[1]));
        data.add("permissions", permissions);
        return Reply.data(data);
    }

    /** Lets the installer in for the camera's installer_access_hours from now, or out. */
    private Object settingsSet(Call call, CloudState state) {
        JsonObject[] found = camera(state, call);
        if (found == null) {
            return Reply.failure(call, 404, "No such camera.");
        }
        boolean allowed = call.jsonObject().has("camera-installer-access") && call.jsonObject().get("camera-installer-access").getAsBoolean();
        found[1].addProperty("installer_access_allowed", allowed);
        found[1].addProperty("installer_access_date_to", allowed ? Reply.date(CloudState.now()
                + 3600L * found[1].get("installer_access_hours").getAsInt(), DeviceListRoutes.offset(found[0]), false) : null);
        JsonObject data = new JsonObject();
        data.add("camera-installer-access-date-to", found[1].get("installer_access_date_to"));
        return Reply.data(data);
    }

    private Object storageGet(Call call, CloudState state) {
        JsonObject[] found = camera(state, call);
        if (found == null) {
            return Reply.failure(call, 404, "No such camera.");
        }
        JsonObject user = new JsonObject();
        user.add("total-minutes", found[1].get("storage_total_minutes"));
        user.add("used-minutes", found[1].get("storage_used_minutes"));
        JsonObject storage = new JsonObject();
        storage.add("user", user);
        JsonObject item = new JsonObject();
        item.add("storage", storage);
        JsonArray data = new JsonArray();
        data.add(item);
        return Reply.data(data);
    }

    /** A clip of duration minutes (as the player's export offers them) from export-start: uses its minutes of the storage, joins the photos. */
    private Object videoclipExport(Call call, CloudState state) {
        JsonObject[] found = camera(state, call);
        if (found == null) {
            return Reply.failure(call, 404, "No such camera.");
        }
        JsonObject request = call.jsonObject();
        int minutes = (int) Reply.number(request, "duration", 1);
        int used = found[1].get("storage_used_minutes").getAsInt();
        if (used + minutes > found[1].get("storage_total_minutes").getAsInt()) {
            return Reply.failure(call, 400, "There are not enough minutes left for the clip.");
        }
        found[1].addProperty("storage_used_minutes", used + minutes);
        int id = state.nextId();
        JsonObject clip = new JsonObject();
        clip.addProperty("image_id", "VID" + id);
        clip.addProperty("media_id", "OEV" + id);
        clip.add("object_device_id", found[1].get("object_device_id"));
        clip.addProperty("image_time", Reply.seconds(Reply.string(request, "export-start"), CloudState.now()));
        clip.addProperty("image_path", "media/VID" + id + ".png");
        clip.addProperty("video_path", "media/VID" + id + ".mp4");
        clip.addProperty("image_content_id", id);
        clip.addProperty("image_content_type", "video/mp4");
        clip.addProperty("image_hq", false);
        clip.addProperty("image_hq_requestable", false);
        clip.addProperty("image_index", 0);
        clip.addProperty("image_cached", true);
        clip.add("image_information", found[1].get("name"));
        clip.addProperty("user_exported", true);
        clip.addProperty("trigger", "MANUAL");
        Reply.array(found[0], "photos").add(clip);
        return Reply.data(null);
    }

    private Object subscriptionGet(Call call, CloudState state) {
        JsonObject[] found = camera(state, call);
        if (found == null) {
            return Reply.failure(call, 404, "No such camera.");
        }
        JsonObject meta = new JsonObject();
        meta.add("available-subscriptions", state.data.get("camera_subscriptions").deepCopy());
        meta.add("terms", state.data.get("camera_terms").deepCopy());
        JsonObject data = new JsonObject();
        data.add("current-type", found[1].get("subscription"));
        data.add("meta", meta);
        return Reply.data(data);
    }

    /** Another plan; one whose terms need confirming takes terms-confirmed. */
    private Object subscriptionSet(Call call, CloudState state) {
        JsonObject[] found = camera(state, call);
        if (found == null) {
            return Reply.failure(call, 404, "No such camera.");
        }
        JsonObject request = call.jsonObject();
        JsonObject plan = Reply.find(state.data.getAsJsonArray("camera_subscriptions"), "type", Reply.string(request, "subscription-type"));
        if (plan == null) {
            return Reply.failure(call, 400, "No such plan.");
        }
        JsonObject terms = Reply.find(state.data.getAsJsonArray("camera_terms"), "terms-type", Reply.string(plan, "terms-type"));
        boolean confirmed = request.has("terms-confirmed") && request.get("terms-confirmed").getAsBoolean();
        if (terms != null && terms.get("confirm-required").getAsBoolean() && !confirmed) {
            return Reply.failure(call, 400, "Please confirm the terms of the plan.");
        }
        found[1].add("subscription", plan.get("type"));
        return Reply.data(null);
    }

    /**
     * Opens a stream session on a periphery that may show a live stream (not on a cloud camera that is
     * "online": false); the last day can be played back, and the session is refreshed every 30 s (or the cloud
     * camera's stream_refresh_interval).
     */
    private Object streamGet(Call call, CloudState state) {
        String objectDeviceId = Reply.string(call.jsonObject(), "object-device-id");
        for (JsonElement element : state.data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            JsonObject periphery = periphery(service, objectDeviceId);
            JsonObject rights = periphery == null ? null : periphery.getAsJsonObject("permissions");
            if (rights == null || !rights.has("request_live_stream") || !rights.get("request_live_stream").getAsBoolean()) {
                continue;
            }
            JsonObject camera = Reply.find(Reply.array(service, "cameras"), "object_device_id", objectDeviceId);
            if (camera != null && camera.has("online") && !camera.get("online").getAsBoolean()) {
                break;
            }
            JsonObject session = new JsonObject();
            session.addProperty("id", "S" + state.nextId());
            session.addProperty("object_device_id", objectDeviceId);
            session.addProperty("opened", CloudState.now());
            Reply.array(state.data, "streams").add(session);
            int offset = DeviceListRoutes.offset(service);
            JsonObject stream = new JsonObject();
            stream.addProperty("stream-rtmp-url", "rtmp://127.0.0.1/live/" + Reply.string(session, "id"));
            stream.addProperty("stream-server-ip", "127.0.0.1");
            stream.add("stream-session-id", session.get("id"));
            JsonObject option = new JsonObject();
            option.addProperty("stream-refresh-interval", camera != null && camera.has("stream_refresh_interval")
                    ? camera.get("stream_refresh_interval").getAsInt() : 30);
            JsonObject meta = new JsonObject();
            meta.addProperty("history-datetime-from", Reply.date(CloudState.now() - 86400, offset, false));
            meta.addProperty("history-datetime-to", Reply.date(CloudState.now(), offset, false));
            meta.addProperty("stream-live-available", true);
            meta.addProperty("videoclip-export-available", camera != null
                    && camera.get("storage_used_minutes").getAsInt() < camera.get("storage_total_minutes").getAsInt());
            JsonObject data = new JsonObject();
            data.add("stream", stream);
            data.add("option", option);
            data.add("meta", meta);
            return Reply.data(data);
        }
        return Reply.failure(call, 404, "The camera has no live stream.");
    }

    /**
     * CLOSE ends the session (a session not kept, e.g. expired, is answered CAMERA_SESSION_EXPIRED, an error without
     * http-code); MOVETO a time of the last day recorded (since the cloud camera's recorded_from, in seconds, if it
     * has one; else HTTP 300 with the closest date); OFFSET moves the
     * time played by seconds (within the last day); LIVE plays now again; SPEED is kept; REFRESH keeps the session;
     * other actions (PLAY, PAUSE) are kept.
     */
    private Object streamSet(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonArray streams = Reply.array(state.data, "streams");
        JsonObject session = Reply.find(streams, "id", Reply.string(request, "stream-session-id"));
        if (session == null) {
            JsonObject error = Reply.failure(call, 404, "The stream session has expired.");
            error.getAsJsonArray("errors").get(0).getAsJsonObject().addProperty("code", "CAMERA_SESSION_EXPIRED");
            error.remove("http-code");
            return error;
        }
        String action = String.valueOf(Reply.string(request, "stream-action"));
        if (action.equals("CLOSE")) {
            streams.remove(session);
        } else if (action.equals("MOVETO")) {
            long wanted = Reply.seconds(Reply.string(request, "stream-action-moveto-value"), CloudState.now());
            JsonObject[] found = camera(state, call);
            long from = found != null && found[1].has("recorded_from") ? found[1].get("recorded_from").getAsLong() : 0;
            long closest = Math.max(Math.max(CloudState.now() - 86400, from), Math.min(CloudState.now(), wanted));
            if (closest != wanted) {
                JsonObject error = Reply.failure(call, 300, "There is no recording at that time.");
                JsonObject data = new JsonObject();
                data.addProperty("closest-date", Reply.date(closest, 0, false));
                error.add("data", data);
                return error;
            }
            session.addProperty("position", wanted);
        } else if (action.equals("OFFSET")) {
            long position = session.has("position") ? session.get("position").getAsLong() : CloudState.now();
            position += (long) Reply.number(request, "stream-action-offset-value", 0);
            session.addProperty("position", Math.max(CloudState.now() - 86400, Math.min(CloudState.now(), position)));
        } else if (action.equals("SPEED")) {
            session.addProperty("speed", (long) Reply.number(request, "stream-action-speed-value", 1));
        } else if (action.equals("LIVE")) {
            session.remove("position");
            session.addProperty("action", action);
        } else if (!action.equals("REFRESH")) {
            session.addProperty("action", action);
        }
        return Reply.data(null);
    }
}
