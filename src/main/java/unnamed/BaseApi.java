/*
 * Marker interface that adds no members to ApiService, only a distinct type.
 */
package unnamed;

public interface BaseApi extends ApiService {

}
