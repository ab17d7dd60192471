package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the command result Xiaomi's push SDK hands to a PushMessageReceiver ("register",
 * "set-alias", ...): result code 0 is success, the arguments are the registration id, alias ...
 */
public class CommandMessage implements Serializable {
    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;
    private final String reason;

    public CommandMessage(String command, List<String> arguments, long resultCode, String reason) {
        this.command = command;
        this.arguments = new ArrayList<>(arguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "CommandMessage{command=" + command + ", arguments=" + arguments + ", resultCode=" + resultCode + "}";
    }
}
