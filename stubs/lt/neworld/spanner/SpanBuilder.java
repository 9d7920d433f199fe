// Stand-in for Spanner (lt.neworld.spanner, not served by Maven Central), with only the members this app calls.
package lt.neworld.spanner;

/** Makes a new span object (e.g. a ClickableSpan) for each stretch of text it is applied to. */
public interface SpanBuilder {
    Object build();
}
