/*
 * Part of the stand-in for the vendor's cloud API (see CloudServer): the photos and videos the
 * services' cameras took. The pictures themselves are served under media/<name>.png, each one a
 * plain image of one colour. A request for a photo in high quality or for a video to be kept in
 * the cloud is done at once and reported by dataUpdate.json (photoData) until acknowledged.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class MediaRoutes {

    void register(CloudServer server) {
        server.route("getEventImages.json", this::getEventImages);
        server.openRoute("media/{name}", this::picture);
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
            if (String.valueOf(call.param("eventId")).equals(Reply.string(element.getAsJsonObject(), "event_id"))) {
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

    /** A picture: one colour, taken from its name. */
    private Object picture(Call call, CloudState state) throws IOException {
        String name = call.pathParams.get(0);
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
