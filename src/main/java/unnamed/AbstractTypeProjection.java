/*
 * Gives type projections value equality, a matching hash and a readable form, all built only from
 * the isStarProjection, getProjectionKind and getType accessors that subclasses supply.
 */
package unnamed;

public abstract class AbstractTypeProjection implements TypeProjection {
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeProjection)) {
            return false;
        }
        TypeProjection other = (TypeProjection) obj;
        if (isStarProjection() != other.isStarProjection() || getProjectionKind() != other.getProjectionKind() || !getType().equals(other.getType())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = getProjectionKind().hashCode() * 31;
        // The kind's hash is multiplied by 31, then 19 is added for a nullable type; otherwise 17
        // is added for a star projection, or else the type's own hash.
        return TypeUtils.isNullableType(getType()) ? hashCode + 19 : hashCode + (isStarProjection() ? 17 : getType().hashCode());
    }

    @Override
    public String toString() {
        if (isStarProjection()) {
            return "*";
        }
        if (getProjectionKind() == Variance.INVARIANT) {
            return getType().toString();
        }
        return getProjectionKind() + " " + getType();
    }
}
