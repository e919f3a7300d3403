// Stand-in for Play services' check of a location priority value (it accepts every value).
package locationapi;

public final class PriorityCheck {
    public static void validate(int priority) {
    }
}
