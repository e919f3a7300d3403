// Stand-in for the no-op Continuation Play services chains after removing location updates.
package continuations;

public final class Continuations {
    public static final Continuations IGNORE = new Continuations();
}
