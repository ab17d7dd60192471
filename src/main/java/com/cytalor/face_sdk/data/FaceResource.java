/*
 * Wraps a result as a status plus an optional payload and message. The static factories fix the
 * status, so callers choose success or error by picking a factory rather than passing a Status,
 * and then test the result with isSuccessful.
 */
package com.cytalor.face_sdk.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class FaceResource<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final String message;

    @Nullable
    public final T data;

    public FaceResource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> FaceResource<T> success(@Nullable String message, @NonNull T data) {
        return new FaceResource<>(Status.SUCCESS, data, message);
    }

    public static <T> FaceResource<T> error(@Nullable String msg, @Nullable T data) {
        return new FaceResource<>(Status.ERROR, data, msg);
    }

    public static <T> FaceResource<T> error(@Nullable String msg) {
        return new FaceResource<>(Status.ERROR, null, msg);
    }

    /**
     * True for any status other than ERROR, which with only two enum values means SUCCESS.
     */
    public boolean isSuccessful() {
        return status != Status.ERROR;
    }

    public enum Status {SUCCESS, ERROR}
}
