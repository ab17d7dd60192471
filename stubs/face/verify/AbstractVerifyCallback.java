// Stand-in for the face-verification SDK's result callback (face.verify): success or failure of one verification.
package face.verify;

public abstract class AbstractVerifyCallback {
    public abstract void onSuccess();

    public abstract void onError(String message);
}
