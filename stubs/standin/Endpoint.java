// Stand-in for the app's backend server: one API endpoint.
package standin;

/**
 * Handles one encrypted API call. Returns the "data" value of a success reply (serialised with
 * Gson; null leaves "data" out); throws {@link ApiError} for a failure reply. The reply msg is
 * "成功" unless the endpoint sets another with {@link Call#msg(String)}.
 */
@FunctionalInterface
public interface Endpoint {
    Object handle(Call call) throws ApiError;
}
