package cz.talsazo.myjablotron.model;

/**
 * Settings of the graph data cache (GraphDataCache).
 */
public class GraphDataCacheConfig {
    /**
     * No graph data is read from or written to the cache.
     */
    public boolean cache_charts_disabled = false;
    /**
     * The oldest records are deleted only when the cache takes more than this many MB...
     */
    public long cache_charts_storage_min = 10;
    /**
     * ...and more than this percentage of the internal storage.
     */
    public float cache_charts_storage_max = 5;
    /**
     * Minutes a record whose data end today stays valid.
     */
    public int cache_charts_data_valid_current = 15;
    /**
     * Minutes an older record stays valid.
     */
    public int cache_charts_data_valid_default = 7 * 24 * 60;
}
