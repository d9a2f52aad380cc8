/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the photos and videos the
 * services' cameras took. The pictures themselves are served under media/<name>.png, each one a
 * plain image of one colour, the videos under media/<image_id>.mp4 (VideoFile). A request for a photo in high quality or for a video to be kept in
 * the cloud is done at once and reported by dataUpdate.json (photoData) until acknowledged.
 * The swagger media paths list, show, remove and take photos (make-photo on a camera periphery
 * that may take pictures); a photo asked in high quality is reported in the lists' "update".
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class MediaRoutes {

    void register(CloudServer server) {
        server.route("getEventImages.json", this::getEventImages);
        server.openRoute("media/{name}", this::picture);
        server.route("{type}/media/list", this::mediaList);
        server.route("{type}/media/detail", this::mediaDetail);
        server.route("{type}/media/photo-variant/get", this::photoVariant);
        server.route("{type}/media/remove", this::mediaRemove);
        server.route("{type}/device-control/make-photo", this::makePhoto);
    }

    /** PICTURE or VIDEO */
    static String type(JsonObject photo) {
        return String.valueOf(Reply.string(photo, "image_content_type")).startsWith("video") ? "VIDEO" : "PICTURE";
    }

    /** A stored photo as the swagger clients read it, with the event it belongs to. */
    private static JsonObject media(Call call, CloudState state, JsonObject service, JsonObject photo) {
        int offset = DeviceListRoutes.offset(service);
        JsonObject media = new JsonObject();
        media.add("id", photo.get("media_id"));
        media.addProperty("type", type(photo));
        media.addProperty("status", "COMPLETED");
        media.addProperty("date", Reply.date(photo.get("image_time").getAsLong(), offset, false));
        media.add("invoker-name", photo.get("image_information"));
        media.add("object-device-id", photo.get("object_device_id"));
        media.addProperty("thumbnail-url", base(call) + Reply.string(photo, "image_path"));
        if ("VIDEO".equals(type(photo))) {
            // A recorded video is in the cloud, linked as a store signs a link for a while: the app
            // keeps the link as long as its X-Amz-Expires says.
            media.addProperty("video-url", base(call) + "media/" + Reply.string(photo, "image_id") + ".mp4?X-Amz-Date="
                    + CloudState.now() + "&X-Amz-Expires=600");
        }
        JsonArray qualities = new JsonArray();
        qualities.add("SD");
        if (photo.get("image_hq_requestable").getAsBoolean() || photo.get("image_hq").getAsBoolean()) {
            qualities.add("HD");
        }
        media.add("available-quality", qualities);
        media.addProperty("quality", photo.get("image_hq").getAsBoolean() ? "HD" : "SD");
        media.addProperty("user-exported", photo.has("user_exported") && photo.get("user_exported").getAsBoolean());
        media.addProperty("trigger-type", photo.has("trigger") ? Reply.string(photo, "trigger") : "MANUAL");
        JsonObject event = Reply.find(HistoryRoutes.events(state, Reply.string(service, "id")), "id", Reply.string(photo, "event_id"));
        if (event != null) {
            media.add("event", HistoryRoutes.item(event, offset));
        }
        return media;
    }

    private static JsonObject service(CloudState state, JsonObject request) {
        return state.service(Reply.string(request, "service-id"));
    }

    /** The number in a media id (e.g. OEV90001), to order photos of the same second. */
    private static long number(String mediaId) {
        return mediaId == null ? 0 : Long.parseLong(mediaId.replaceAll("[^0-9]", "0"));
    }

    /**
     * The photos date-from..date-to (event-media-id-from/-to break ties at the ends) of the filter's
     * object devices, newest first, at most limit; and those changed since update-from (or last-update).
     */
    private Object mediaList(Call call, CloudState state) {
        JsonObject request = call.jsonObject();
        JsonObject service = service(state, request);
        if (service == null) {
            return Reply.failure(call, 404, "No such service.");
        }
        long from = Reply.seconds(Reply.string(request, "date-from"), Long.MIN_VALUE);
        long to = Reply.seconds(Reply.string(request, "date-to"), Long.MAX_VALUE);
        long updateFrom = Reply.seconds(Reply.string(request, "update-from"), Reply.seconds(Reply.string(request, "last-update"), Long.MAX_VALUE));
        JsonElement devices = request.has("filter") && request.get("filter").isJsonObject() ? request.getAsJsonObject("filter").get("object-device") : null;
        List<JsonObject> found = new ArrayList<>();
        JsonArray updates = new JsonArray();
        for (JsonElement element : Reply.array(service, "photos")) {
            JsonObject photo = element.getAsJsonObject();
            long time = photo.get("image_time").getAsLong();
            long id = number(Reply.string(photo, "media_id"));
            boolean newer = time > from || time == from && id > number(Reply.string(request, "event-media-id-from"));
            boolean older = time < to || time == to && id < number(Reply.string(request, "event-media-id-to"));
            boolean device = devices == null || !devices.isJsonArray() || devices.getAsJsonArray().size() == 0
                    || devices.getAsJsonArray().contains(photo.get("object_device_id"));
            if (newer && older && device) {
                found.add(photo);
            }
            if (photo.has("updated") && photo.get("updated").getAsLong() > updateFrom) {
                JsonObject update = new JsonObject();
                update.add("event-media-id", photo.get("media_id"));
                update.addProperty("status", "COMPLETED");
                update.addProperty("thumbnail-url", base(call) + Reply.string(photo, "image_path"));
                update.addProperty("quality", photo.get("image_hq").getAsBoolean() ? "HD" : "SD");
                updates.add(update);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("image_time").getAsLong(), a.get("image_time").getAsLong()));
        JsonArray media = new JsonArray();
        for (JsonObject photo : found.subList(0, Math.min((int) Reply.number(request, "limit", 20), found.size()))) {
            media.add(media(call, state, service, photo));
        }
        JsonObject data = new JsonObject();
        data.add("media", media);
        data.add("update", updates);
        JsonObject meta = new JsonObject();
        meta.addProperty("checksum", CloudState.checksum(media, updates));
        data.add("meta", meta);
        return Reply.data(data);
    }

    /** The service and the photo with this media id, or null. */
    private static JsonObject[] find(CloudState state, String mediaId) {
        for (JsonElement service : state.data.getAsJsonArray("services")) {
            JsonObject photo = Reply.find(Reply.array(service.getAsJsonObject(), "photos"), "media_id", mediaId);
            if (photo != null) {
                return new JsonObject[]{service.getAsJsonObject(), photo};
            }
        }
        return null;
    }

    private Object mediaDetail(Call call, CloudState state) {
        JsonObject[] found = find(state, Reply.string(call.jsonObject(), "event-media-id"));
        if (found == null) {
            return Reply.failure(call, 404, "The photo is not available any more.");
        }
        return Reply.data(media(call, state, found[0], found[1]));
    }

    /** The photo again in high quality, done at once. */
    private Object photoVariant(Call call, CloudState state) {
        JsonObject[] found = find(state, Reply.string(call.jsonObject(), "event-media-id"));
        if (found == null || !found[1].get("image_hq_requestable").getAsBoolean()) {
            return Reply.failure(call, found == null ? 404 : 400, "The photo can't be had in high quality.");
        }
        found[1].addProperty("image_hq", true);
        found[1].addProperty("image_hq_requestable", false);
        found[1].addProperty("image_path", "media/" + Reply.string(found[1], "image_id") + "-hq.png");
        found[1].addProperty("updated", CloudState.now());
        return Reply.data(null);
    }

    private Object mediaRemove(Call call, CloudState state) {
        JsonObject[] found = find(state, Reply.string(call.jsonObject(), "event-media-id"));
        if (found == null) {
            return Reply.failure(call, 404, "No such photo.");
        }
        found[0].getAsJsonArray("photos").remove(found[1]);
        return Reply.data(null);
    }

    /** A photo taken now by the camera periphery, with its event in the service's history. */
    private Object makePhoto(Call call, CloudState state) {
        String objectDeviceId = Reply.string(call.jsonObject(), "object-device-id");
        for (JsonElement element : state.data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            JsonObject periphery = CameraRoutes.periphery(service, objectDeviceId);
            if (periphery == null) {
                continue;
            }
            if (!periphery.getAsJsonObject("permissions").get("request_picture").getAsBoolean()) {
                return Reply.failure(call, 403, "You may not take photos with this camera.");
            }
            JsonObject event = HistoryRoutes.add(state, service, "Photo taken", Reply.string(periphery, "periphery_name"),
                    call.session.account.get("login").getAsString(), "PHOTO");
            int id = state.nextId();
            JsonObject photo = new JsonObject();
            photo.addProperty("image_id", "IMG" + id);
            photo.addProperty("media_id", "OEV" + id);
            photo.addProperty("object_device_id", objectDeviceId);
            photo.add("periphery_index", periphery.get("index"));
            photo.add("event_id", event.get("id"));
            photo.addProperty("image_time", CloudState.now());
            photo.addProperty("image_path", "media/IMG" + id + ".png");
            photo.addProperty("image_content_id", id);
            photo.addProperty("image_content_type", "image/png");
            photo.addProperty("image_hq", false);
            photo.addProperty("image_hq_requestable", true);
            photo.add("image_source", periphery.get("index"));
            photo.addProperty("image_index", 0);
            photo.addProperty("image_cached", true);
            photo.add("image_information", periphery.get("periphery_name"));
            photo.addProperty("trigger", "MANUAL");
            Reply.array(service, "photos").add(photo);
            return Reply.data(null);
        }
        return Reply.failure(call, 404, "No such camera.");
    }

    /** The address the app reached the server at, e.g. http://127.0.0.1:40123/api/1.6/ */
    static String base(Call call) {
        return "http://" + call.header("Host") + CloudServer.API_PATH;
    }

    /** A stored photo as the app reads it: with its service and an absolute image_path. */
    static JsonObject image(Call call, JsonObject service, JsonObject photo) {
        JsonObject image = photo.deepCopy();
        image.addProperty("service_id", Integer.parseInt(Reply.string(service, "id")));
        image.addProperty("service_type", Reply.string(service, "type").toLowerCase());
        image.addProperty("image_path", base(call) + Reply.string(photo, "image_path"));
        return image;
    }

    private Object getEventImages(Call call, CloudState state) {
        JsonObject service = state.service(call.param("serviceId"));
        if (service == null) {
            return Reply.refused("service_unavailable");
        }
        JsonArray images = new JsonArray();
        for (JsonElement element : Reply.array(service, "photos")) {
            if (String.valueOf(call.param("eventId")).equals(String.valueOf(HistoryRoutes.legacyId(Reply.string(element.getAsJsonObject(), "event_id"))))) {
                images.add(image(call, service, element.getAsJsonObject()));
            }
        }
        JsonObject answer = Reply.ok();
        answer.add("images", images);
        return answer;
    }

    /**
     * controlSegment.json with client_id and image_id: the photo again in high quality, or the
     * video kept in the cloud. The request is reported done by dataUpdate.json.
     */
    static Object requestPhoto(Call call, CloudState state, JsonObject service) {
        JsonObject photo = Reply.find(Reply.array(service, "photos"), "image_id", call.param("image_id"));
        if (photo == null) {
            return Reply.refused("wrong_status");
        }
        boolean video = String.valueOf(Reply.string(photo, "image_content_type")).startsWith("video");
        JsonObject request = new JsonObject();
        request.addProperty("client_id", call.param("client_id"));
        request.addProperty("image_id", Reply.string(photo, "image_id"));
        request.addProperty("service_id", Integer.parseInt(Reply.string(service, "id")));
        request.addProperty("photo_status", "finished");
        request.add("image_time", photo.get("image_time"));
        request.addProperty("image_information", Reply.string(photo, "image_information"));
        if (video) {
            photo.addProperty("image_cached", true);
            photo.addProperty("video_path", "media/" + Reply.string(photo, "image_id") + ".mp4");
            request.addProperty("request_type", "eyeVideoDownload");
            request.addProperty("request_status", 100);
            request.addProperty("video_path", base(call) + Reply.string(photo, "video_path"));
        } else {
            photo.addProperty("updated", CloudState.now());
            photo.addProperty("image_hq", true);
            photo.addProperty("image_hq_requestable", false);
            photo.addProperty("image_path", "media/" + Reply.string(photo, "image_id") + "-hq.png");
            request.addProperty("request_type", "hqPhoto");
            request.addProperty("image_hq", true);
        }
        request.addProperty("image_path", base(call) + Reply.string(photo, "image_path"));
        Reply.array(state.data, "photo_requests").add(request);
        return Reply.ok();
    }

    /**
     * A picture: one colour, taken from its name; or a stored video (<image_id>.mp4, its signed link or
     * its video_path): an MP4 file whose pictures start from its name.
     */
    private Object picture(Call call, CloudState state) throws IOException {
        String name = call.pathParams.get(0);
        for (JsonElement service : name.endsWith(".mp4") ? state.data.getAsJsonArray("services") : new JsonArray()) {
            for (JsonElement photo : Reply.array(service.getAsJsonObject(), "photos")) {
                if ("VIDEO".equals(type(photo.getAsJsonObject())) && name.equals(Reply.string(photo.getAsJsonObject(), "image_id") + ".mp4")) {
                    return VideoFile.mp4(name.hashCode() & 0xff);
                }
            }
        }
        if (!name.endsWith(".png")) {
            call.status = 404;
            return CloudServer.error(404, "no such picture: " + name);
        }
        BufferedImage image = new BufferedImage(name.contains("-hq") ? 640 : 160, name.contains("-hq") ? 480 : 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x404040 | (name.hashCode() & 0x7f7f7f)));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
