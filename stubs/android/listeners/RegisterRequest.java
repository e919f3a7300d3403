// Stand-in for Play services' register-listener request (registration methods and their task).
package listeners;

import taskqueue.TaskSource;

public final class RegisterRequest {
    public final RegistrationPair pair;

    public RegisterRequest(RegistrationPair pair, TaskSource source) {
        this.pair = pair;
    }
}
