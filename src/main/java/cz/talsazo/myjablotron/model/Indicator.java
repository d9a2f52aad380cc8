package cz.talsazo.myjablotron.model;

/**
 * Mark on the thermostat dial at the temperature of a program (economy, comfort, extra comfort).
 */
public class Indicator {

    public enum IndicatorEnum {
        Economy,
        Comfort,
        Extracomfort
    }

    private IndicatorEnum name;
    private int icon;
    private float temperature;

    public IndicatorEnum getName() {
        return name;
    }

    public void setName(IndicatorEnum name) {
        this.name = name;
    }

    /**
     * Drawable resource drawn at the mark.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
