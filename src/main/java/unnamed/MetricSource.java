/*
 * Contract exposing start and end times, a label, a ratio and an enabled flag.
 */
package unnamed;

public interface MetricSource {
    long getEndTime();

    String getLabel();

    double getRatio();

    long getStartTime();

    boolean isEnabled();
}
