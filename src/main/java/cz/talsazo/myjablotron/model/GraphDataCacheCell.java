package cz.talsazo.myjablotron.model;

import org.json.JSONArray;

/**
 * Graph rows of one cell read from GraphDataCache, with the segment they belong to.
 */
public class GraphDataCacheCell {
    private final JSONArray dataCached;
    private final String segmentServerId;

    public GraphDataCacheCell(JSONArray dataCached, String segmentServerId) {
        this.dataCached = dataCached;
        this.segmentServerId = segmentServerId;
    }

    public JSONArray getDataCached() {
        return dataCached;
    }

    public String getSegmentServerId() {
        return segmentServerId;
    }
}
