/*
 * Maps tja keys to o49 entries. Three of its four callbacks pass one field of the matching entry
 * to the sink; keys without an entry, and callback c, do nothing.
 */
package unnamed;

import java.util.Map;

public final class LogEventListener implements fka {
    public final Map messages;
    public final tj6 sink;

    public LogEventListener(tj6 sink, Map messages) {
        this.messages = messages;
        this.sink = sink;
    }

    /**
     * Callback a sends field b, d sends a, and p sends c; the string and throwable arguments are
     * never read.
     */
    @Override
    public final void a(tja key, String str) {
        if (this.messages.containsKey(key)) {
            this.sink.c(((o49) this.messages.get(key)).b);
        }
    }

    @Override
    public final void c(tja key, String str) {
    }

    @Override
    public final void d(tja key, String str) {
        if (this.messages.containsKey(key)) {
            this.sink.c(((o49) this.messages.get(key)).a);
        }
    }

    @Override
    public final void p(tja key, String str, Throwable th) {
        if (this.messages.containsKey(key)) {
            this.sink.c(((o49) this.messages.get(key)).c);
        }
    }
}
