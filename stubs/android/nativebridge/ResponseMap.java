// Stand-in for maio SDK internals (a JSON response map), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import java.util.HashMap;
import org.json.JSONObject;

public class ResponseMap extends HashMap {
    public ResponseMap(Object owner, JSONObject values) {
    }

    public ResponseMap(int kind, boolean flag) {
    }

    public ResponseMap(int volume) {
    }
}
