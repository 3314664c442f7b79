/*
 * Carries a reason and a previous and a current option, and calls the given receiver's onEvent
 * with them in previous, current, reason order.
 */
package unnamed;

public final class SetEventConsumer implements Consumer {
  public final int reason;

  public final Option previous;

  public final Option current;

  public SetEventConsumer(int reason, Option previous, Option current) {
    this.reason = reason;
    this.previous = previous;
    this.current = current;
  }

  @Override
  public final void accept(Object event) {
    EventReceiver receiver = (EventReceiver) event;
    int ignored = EventHost.token;
    receiver.onEvent(this.previous, this.current, this.reason);
  }
}
