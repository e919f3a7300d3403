// Stand-in for Play services' ConnectionResult.
package gmscommon;

public final class ConnectionOutcome {
}
