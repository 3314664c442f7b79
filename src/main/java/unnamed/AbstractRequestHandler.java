/*
 * Abstract RequestSource whose subclasses supply the request, a response factory, and handlers
 * built from a request context and handler params.
 */
package unnamed;

public abstract class AbstractRequestHandler implements RequestSource {

    public abstract RequestHandler createHandler(RequestContext requestContext,
                                                 HandlerParams handlerParams);

    @Override
    public abstract Request getRequest();

    public abstract ResponseFactory getResponseFactory();
}
