package unnamed;

/**
 * The message is built only when invoke runs; a null body prints as "null".
 */
public final class ImageEndpointResponseLog extends LambdaBase<String> implements Function0<String> {
    public final String bodyString;

    @Override
    public final String invoke() {
        return "endPointCall Response: " + this.bodyString;
    }

    public ImageEndpointResponseLog(String bodyString) {
        super(0);
        this.bodyString = bodyString;
    }
}
