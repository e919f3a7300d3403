// Stand-in for Play services' UnregisterListenerMethod.
package unregister;

import listeners.ListenerKey;
import registration.RegistrationBuilder;

public final class UnregisterCall {
    public UnregisterCall(RegistrationBuilder registration, ListenerKey key) {
    }
}
