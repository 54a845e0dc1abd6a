// Stand-in for the maker's receipt verifier server (ReceiptVerifierServer's peer), on localhost. It
// reads the verification body and answers that the receipt is not valid (400), unless a test's own
// call to acceptReceipts(true) has told it to accept: then it answers 200 with a sandbox purchase
// type, and a subscription gets an expiry 30 days ahead. failNext(n) makes the next n answers
// server errors (500).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

public final class ReceiptVerifierStandIn extends LocalServer {
    private boolean accepting;
    private int failuresLeft;

    public synchronized void acceptReceipts(boolean accept) {
        accepting = accept;
    }

    public synchronized void failNext(int count) {
        failuresLeft = count;
    }

    @Override
    protected synchronized Answer answer(Request request) {
        if (failuresLeft > 0) {
            failuresLeft--;
            return new Answer(500, "verifier unavailable");
        }
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        if (!body.has("token") || !body.has("sku")) {
            return new Answer(400, "no purchase in the body");
        }
        if (!accepting) {
            return new Answer(400, "receipt not valid");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", String.valueOf(now));
        answer.addProperty("purchase_type", 0);
        if ("subs".equals(body.get("item_type").getAsString())) {
            answer.addProperty("sub_expiration_ts", now + TimeUnit.DAYS.toSeconds(30));
        }
        return new Answer(200, answer.toString());
    }
}
