package unnamed;

/**
 * The paged answers of the analysis and joined-board lists; the same contract as PagedData.
 */
public interface PagedResult extends PagedData {
}
