/*
 * One generic hook: given a descriptor, options and next stage, it returns a call.
 */
package unnamed;

public interface CallInterceptor {
    <ReqT, RespT> j40<ReqT, RespT> interceptCall(kw2<ReqT, RespT> descriptor, ct options, gw next);
}
