package cz.talsazo.myjablotron.fragments.logbook;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Remembers, per vehicle (or route point), the positions whose address has been asked for (sent)
 * and those whose geocoding has ended (finished, with or without an address), so that one position
 * is sent only once and the vehicle list knows when to stop showing progress. A position is keyed by its
 * latitude and longitude written one after the other.
 */
public class GeocodingProcessed {

    /**
     * Vehicle id to its positions, oldest first, each with its finished flag.
     */
    private static final HashMap<Integer, LinkedHashMap<String, Boolean>> sProcessed = new HashMap<>();

    private static synchronized LinkedHashMap<String, Boolean> getPositions(int id) {
        LinkedHashMap<String, Boolean> positions = sProcessed.get(id);
        if (positions == null) {
            positions = new LinkedHashMap<>();
            sProcessed.put(id, positions);
        }
        return positions;
    }

    /**
     * Marks the position as sent for geocoding, not finished yet.
     */
    public static synchronized void setProcessedIDCoord(int id, String coords) {
        LinkedHashMap<String, Boolean> positions = getPositions(id);
        positions.remove(coords);
        positions.put(coords, false);
    }

    /**
     * Marks the position's geocoding as ended.
     */
    public static synchronized void setFinishedGeocoding(int id, String coords) {
        LinkedHashMap<String, Boolean> positions = getPositions(id);
        positions.remove(coords);
        positions.put(coords, true);
    }

    public static synchronized boolean isSentGeocoding(int id, String coords) {
        LinkedHashMap<String, Boolean> positions = sProcessed.get(id);
        return positions != null && positions.containsKey(coords);
    }

    public static synchronized boolean isFinishedGeocoding(int id, String coords) {
        LinkedHashMap<String, Boolean> positions = sProcessed.get(id);
        return positions != null && Boolean.TRUE.equals(positions.get(coords));
    }

    /**
     * Forgets the vehicle's older positions, keeping only the one marked last.
     */
    public static synchronized void remove(Integer id) {
        LinkedHashMap<String, Boolean> positions = sProcessed.get(id);
        if (positions == null) {
            return;
        }
        Iterator<String> it = positions.keySet().iterator();
        int toRemove = positions.size() - 1;
        while (toRemove > 0 && it.hasNext()) {
            it.next();
            it.remove();
            toRemove--;
        }
    }

    /**
     * Forgets every vehicle (on logout or database reset).
     */
    public static synchronized void clear() {
        sProcessed.clear();
    }
}
