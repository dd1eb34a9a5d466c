/*
 * Final class with no members.
 */
package mp.wallypark.controllers.push;

public final class PushPayloadKeys {
}
