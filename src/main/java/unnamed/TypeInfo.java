/*
 * Describes a type: its arguments, its classifier, its full and short names, and whether it is
 * nullable.
 */
package unnamed;

import java.util.List;

public interface TypeInfo extends b72 {
    List<b72> getArguments();

    o52 getClassifier();

    String getFullName();

    String getShortName();

    boolean isNullable();
}
