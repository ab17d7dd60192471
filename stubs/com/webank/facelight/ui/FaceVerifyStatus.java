// Stand-in for the WeBank face SDK's flow state (com.webank.facelight.ui). O00000oO_2 is the step
// enum and O00000o_2 the action enum; the obfuscated method names are the SDK's.
package com.webank.facelight.ui;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public class FaceVerifyStatus {
    public enum Mode {REFLECTION, ACT, NUM}

    /** The steps of one verification. */
    public enum O00000oO_2 {PREVIEW, FINDFACE, LIVEPREPARE, ACTPREPARE, FACELIVE, ACTIVEDETECT, READNUM, UPLOAD, ERROR, OUTOFTIME, FINISHED}

    /** The actions asked for in ACTIVEDETECT. */
    public enum O00000o_2 {BLINKING, OPENMOUTH, SHAKEHEAD}

    private final Mode mode;
    private final Deque<O00000o_2> actions;
    private O00000oO_2 step = O00000oO_2.PREVIEW;
    private long stepStart = System.currentTimeMillis();

    /** A flow in the given mode that asks for the given actions in order. */
    public FaceVerifyStatus(Mode mode, O00000o_2... actions) {
        this.mode = mode;
        this.actions = new ArrayDeque<>(Arrays.asList(actions));
    }

    /** The current step. */
    public O00000oO_2 O00000o() {
        return step;
    }

    /** Moves to a step and restarts its clock. */
    public void O000000o(O00000oO_2 next) {
        step = next;
        stepStart = System.currentTimeMillis();
    }

    /** When the current step started (ms). */
    public long O00000oO() {
        return stepStart;
    }

    /** Whether this is an action liveness flow (ACT mode). */
    public boolean O000000o() {
        return mode == Mode.ACT;
    }

    /** Whether an action is being asked for (ACTIVEDETECT). */
    public boolean O00000Oo() {
        return step == O00000oO_2.ACTIVEDETECT;
    }

    /** The action being asked for, or null when none is left. */
    public O00000o_2 O00000o0() {
        return actions.peek();
    }

    /** After a passed action: the next action, or UPLOAD once every action has passed. */
    public void O00000oo() {
        actions.poll();
        O000000o(actions.isEmpty() ? O00000oO_2.UPLOAD : O00000oO_2.ACTIVEDETECT);
    }
}
