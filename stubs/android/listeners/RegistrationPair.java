// Stand-in for Play services' RegistrationMethods (a register and an unregister call).
package listeners;

import unregister.UnregisterCall;

public final class RegistrationPair {
    public final RegisterCall register;

    public RegistrationPair(RegisterCall register, UnregisterCall unregister) {
        this.register = register;
    }
}
