// Stand-in for the maker's Topaz collector (TopazAnalytics' peer), on localhost: it takes the
// uploads, keeps and prints them, and answers 200.
package standin;

public final class TopazCollectorStandIn extends LocalServer {
    @Override
    protected Answer answer(Request request) {
        return new Answer(200, "{}");
    }
}
