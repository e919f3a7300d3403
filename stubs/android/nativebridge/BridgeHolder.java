// Stand-in for maio SDK internals (its HTML ad bridge holder), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

import controller.BridgeController;

public class BridgeHolder {
    public BridgeController controller;
}
