// Stand-in for Play services' RegisterListenerMethod: the registration and its listener holder.
package listeners;

import registration.RegistrationBuilder;

public final class RegisterCall {
    public final CallbackHolder holder;

    public RegisterCall(RegistrationBuilder registration, CallbackHolder holder, int methodKey) {
        this.holder = holder;
    }
}
