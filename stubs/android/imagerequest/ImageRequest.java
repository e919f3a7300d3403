// Stand-in for Play In-App Review's ReviewManager: buildRequest() is requestReviewFlow, a task that
// has already finished (the stand-in review shows nothing).
package imagerequest;

import requestcontext.RequestContext;
import tasks.PushTokenResult;

public final class ImageRequest {
    public ImageRequest(RequestContext context) {
    }

    public final PushTokenResult buildRequest() {
        return new PushTokenResult(true, new Object());
    }
}
