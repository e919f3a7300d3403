// Stand-in for maio SDK internals (its bridge controller), only so the merged dispatcher compiles; nothing in the app reaches it.
package controller;

public class BridgeController {
    public Object handler;
}
