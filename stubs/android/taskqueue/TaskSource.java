// Stand-in for Play services' TaskCompletionSource.
package taskqueue;

public final class TaskSource {
}
