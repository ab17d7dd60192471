// Stand-in for the app's backend server: an error reply ({"code":code,"msg":msg}).
package standin;

/** Thrown by an endpoint to answer with a failure envelope. Code 0 is the ordinary failure. */
public class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;
    private final String msg;

    public ApiError(String msg) {
        this(0, msg);
    }

    public ApiError(int code, String msg) {
        super(code + " " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    /** The HTTP status the reply is sent with: 401 and 404 as such, everything else 200. */
    public int httpStatus() {
        return code == 401 || code == 404 ? code : 200;
    }

    public static ApiError tokenInvalid() {
        return new ApiError(401, "token失效");
    }

    public static ApiError notFound() {
        return new ApiError(404, "找不到接口");
    }
}
