// Stand-in for Play services' LocationListener (the stand-in sends it no updates).
package locationapi;

public interface LocationUpdateListener {
}
