/*
 * Declares how package view descriptors are created from a module, a name and a storage manager.
 * DefaultFactory passes each argument with its name to u32.h and then builds an of2 from them. Key
 * exposes one shared ox2 key named after the interface.
 */
package unnamed;

public interface PackageViewDescriptorFactory {

    public static final Key KEY = Key.INSTANCE;

    public kc3 createPackageViewDescriptor(tx2 module, ng1 fqName, ck4 storageManager);

    public static final class DefaultFactory implements PackageViewDescriptorFactory {
        public static final DefaultFactory INSTANCE = new DefaultFactory();

        @Override
        public kc3 createPackageViewDescriptor(tx2 module, ng1 fqName, ck4 storageManager) {
            u32.h(module, "module");
            u32.h(fqName, "fqName");
            u32.h(storageManager, "storageManager");
            return new of2(module, fqName, storageManager);
        }
    }

    public static final class Key {
        public static final ox2<PackageViewDescriptorFactory> factoryKey;
        public static final Key INSTANCE = new Key();

        static {
            // Created once when Key is initialized, so every getFactoryKey call returns this same
            // key.
            ox2<PackageViewDescriptorFactory> key = new ox2<>("PackageViewDescriptorFactory");
            factoryKey = key;
        }

        public final ox2<PackageViewDescriptorFactory> getFactoryKey() {
            return factoryKey;
        }
    }
}
