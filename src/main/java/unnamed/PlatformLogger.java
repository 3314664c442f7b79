/*
 * Picks a DalvikLogger when java.vm.name is Dalvik and a JvmLogger otherwise, naming either after
 * the class's simple name.
 */
package unnamed;

public abstract class PlatformLogger {
    public static PlatformLogger forClass(Class<?> cls) {
        return System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik") ? new DalvikLogger(cls.getSimpleName()) : new JvmLogger(cls.getSimpleName());
    }

    public abstract void log(String message);
}
