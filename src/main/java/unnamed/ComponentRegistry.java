/*
 * Maps a message type and number pair to an Extension, and keeps a shared empty registry and a
 * lazily created shared instance.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ComponentRegistry {
  public final Map registry;

  public static final ComponentRegistry EMPTY;

  /**
   * Volatile so that the unlocked first read in getInstance sees a fully published object.
   */
  public static volatile ComponentRegistry instance;

  static {
    ComponentRegistry empty = new ComponentRegistry(true);
    EMPTY = empty;
  }

  public ComponentRegistry() {
    Map map = new HashMap();
    this.registry = map;
  }

  /**
   * This form uses an immutable empty map, so lookups on EMPTY find nothing.
   */
  public ComponentRegistry(boolean empty) {
    Map map = Collections.emptyMap();
    this.registry = map;
  }

  public final Extension findExtension(MessageType messageType, int number) {
    Map map = this.registry;
    ExtensionKey key = new ExtensionKey(messageType, number);
    return (Extension)map.get(key);
  }

  /**
   * Double-checked: the second read under the class lock keeps two threads from each creating an
   * instance.
   */
  public static ComponentRegistry getInstance() {
    ComponentRegistry current = instance;
    if (current != null) {
      return current;
    }

    Class<ComponentRegistry> lock = ComponentRegistry.class;
    synchronized (lock) {
      ComponentRegistry registry = instance;
      if (registry != null) {
        return registry;
      }
      return (instance = Reflection.newInstance(ComponentRegistry.class));
    }
  }
}
