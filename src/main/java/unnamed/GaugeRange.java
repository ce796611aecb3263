package unnamed;

/**
 * Written for this build (the original class is not in the sources): a value band of a gauge
 * (gaugeview.FullGauge) and the colour its arc is drawn in.
 */
public class GaugeRange {
    private double minValue;
    private double maxValue;
    private int color;

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
