// Stand-in for the app's backend server: an endpoint that speaks plain (unencrypted) JSON.
package standin;

import com.google.gson.JsonObject;

/**
 * Handles a plain JSON POST (no RSA, no signature). Returns the whole reply object, serialised
 * with Gson as is. An {@link ApiError} becomes {"code":code,"msg":msg}.
 */
@FunctionalInterface
public interface RawEndpoint {
    Object handle(JsonObject body, StandInServer server) throws ApiError;
}
