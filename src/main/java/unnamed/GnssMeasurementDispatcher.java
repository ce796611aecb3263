package unnamed;

import android.location.GnssMeasurementsEvent;

public final class GnssMeasurementDispatcher {

  /**
   * Delivers the GNSS measurements to the provided listener.
   *
   * <p>Invokes the {@link android.location.GnssMeasurementsEvent.Callback#onGnssMeasurementsReceived(
   * android.location.GnssMeasurementsEvent)} method on the given listener.
   *
   * @param gnssMeasurementsCallback The listener.
   * @param event The event to deliver.
   */
  public static void dispatchGnssMeasurements(
      GnssMeasurementsEvent.Callback gnssMeasurementsCallback, GnssMeasurementsEvent event) {
    // There is no null check: a null callback throws NullPointerException. The event is passed on
    // unchanged.
    gnssMeasurementsCallback.onGnssMeasurementsReceived(event);
  }
}
