/*
 * Immutable result holder pairing a status with optional data and a message. The static factories
 * fix the status, and callers test the outcome through isSuccessful or by reading status.
 */
package cn.velsalin.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result handling.
 */
public class PayResult<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    public PayResult(@NonNull Status status, @Nullable T data,
                     @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> PayResult<T> cancel(@Nullable String message, @Nullable T data) {
        return new PayResult<>(Status.CANCEL, data, message);
    }

    public static <T> PayResult<T> error(@Nullable String message, @Nullable T data) {
        return new PayResult<>(Status.ERROR, data, message);
    }

    public static <T> PayResult<T> success(@Nullable String message, @NonNull T data) {
        return new PayResult<>(Status.SUCCESS, data, message);
    }

    public boolean isSuccessful() {
        // Only ERROR counts as unsuccessful, so a CANCEL result also returns true here.
        return status != Status.ERROR;
    }

    public enum Status {SUCCESS, ERROR, CANCEL}
}
