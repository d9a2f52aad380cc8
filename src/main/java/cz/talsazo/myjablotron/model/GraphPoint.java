package cz.talsazo.myjablotron.model;

/**
 * One point of a graph at time (ms). A thermometer point has value (null when nothing was
 * measured), an electricity point has the high and low tariff amounts.
 */
public class GraphPoint {
    public long time;
    public Double value;
    public double high;
    public double low;
}
