/*
 * Callbacks a vehicle card sends outward: registering its load listener, saving fields, card
 * clicks and list retries.
 */
package app.vehicle;

import java.util.Map;

public interface VehicleCardActions {

  void attachView(final VehicleLoadListener view);

  void saveVehicle(int position, Map<String, String> fields);

  void onCardClicked(int position);

  void onCardActionClicked(int position);

  void retryMakes ();

  void retryModels ();

  void retryColors();
}
