/*
 * Gives the ERROR, CANCEL and SUCCESS statuses the case numbers 1, 2 and 3 by ordinal, so code can
 * switch on them; other constants stay 0.
 */
package app.wallet.dialog.status;

import cn.velsalin.entity.PayResult;

public final class PayResultSwitchMap {
    public static final int[] $SwitchMap$cn$velsalin$entity$PayResult$Status = new int[PayResult.Status.values().length];

    static {
        $SwitchMap$cn$velsalin$entity$PayResult$Status[PayResult.Status.ERROR.ordinal()] = 1;
        $SwitchMap$cn$velsalin$entity$PayResult$Status[PayResult.Status.CANCEL.ordinal()] = 2;
        $SwitchMap$cn$velsalin$entity$PayResult$Status[PayResult.Status.SUCCESS.ordinal()] = 3;
    }
}
