/*
 * Constant holder for an int, boxed into the base class, whose type is the module's built-in Int;
 * both the module and its Int type must be non-null.
 */
package unnamed;

public final class IntegerTypeProvider extends ConstantTypeBase<Integer> {
    public IntegerTypeProvider(int value) {
        super(Integer.valueOf(value));
    }

    @Override
    public SimpleType getIntType(ModuleDescriptor moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        SimpleType intType = moduleDescriptor.getBuiltIns().getIntType();
        Intrinsics.checkNotNullExpressionValue(intType, "module.builtIns.intType");
        return intType;
    }
}
