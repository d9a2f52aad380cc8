package cz.talsazo.myjablotron.model.heatingUnits.stats;

/**
 * The values of one stats series; the class depends on the series source.
 */
public interface HeatingUnitStatsDataBase {
}
