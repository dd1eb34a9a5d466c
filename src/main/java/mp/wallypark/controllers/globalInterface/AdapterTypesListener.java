/*
 * Empty class that declares no fields or methods of its own.
 */
package mp.wallypark.controllers.globalInterface;

public class AdapterTypesListener {

}
