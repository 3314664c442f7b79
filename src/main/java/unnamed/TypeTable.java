/*
 * Turns a pm3 into a list of mm3. When the table declares a first-nullable index, every entry at
 * or past it is replaced by type.toBuilder().C(true).build(), and the rest are kept. Without that
 * index, the table's own type list is used unchanged. getType indexes straight into the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the types of a type table; every type from the first nullable index on is marked nullable.
 */
public final class TypeTable {
    public final List<mm3> types;

    public TypeTable(pm3 typeTable) {
        u32.h(typeTable, "typeTable");
        List<mm3> originalTypes = typeTable.getTypeList();

        if (typeTable.hasFirstNullable()) {
            // With four types and firstNullable 2, entries 2 and 3 are rebuilt while 0 and 1 are
            // reused. An index at or past the size still copies every entry unchanged into a new
            // list.
            int firstNullable = typeTable.getFirstNullable();
            Iterable<mm3> iterable = typeTable.getTypeList();
            u32.g(iterable, "typeTable.typeList");

            List<mm3> items = new ArrayList<>(w60.v(iterable, 10));
            int index = 0;
            for (mm3 item : iterable) {
                int i = index;
                index++;
                if (i < 0) {
                    v60.u();
                }
                mm3 type = item;
                items.add(i >= firstNullable ?
                        type.toBuilder().C(true).build() :
                        type
                );
            }
            originalTypes = items;
        }

        List<mm3> types = originalTypes;
        u32.g(types, "run {\n        val origin\u2026 else originalTypes\n    }");
        this.types = types;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size-1, as List.get requires.
     */
    public final mm3 getType(int index) {
        return this.types.get(index);
    }
}
