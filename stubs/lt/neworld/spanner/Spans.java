// Stand-in for Spanner (lt.neworld.spanner, not served by Maven Central), with only the members this app calls.
package lt.neworld.spanner;

public class Spans {

    /** A span made by the app's own builder. */
    public static SpanBuilder custom(SpanBuilder builder) {
        return builder;
    }
}
