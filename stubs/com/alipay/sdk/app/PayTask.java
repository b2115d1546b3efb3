// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which no registry serves.
// No Alipay app or account is reachable here, so every payment ends unpaid: pay() answers
// resultStatus 6001 (cancelled). Only a test's own call to setNextPaid() makes the next pay() answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean nextPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs one payment for the order and answers Alipay's result text:
     * resultStatus={code};memo={text};result={order}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Answers at once and ignores isShowPayLoading; the SDK's pay() blocks while Alipay's
        // payment screen runs.
        boolean paid;
        synchronized (PayTask.class) {
            paid = nextPaid;
            nextPaid = false;
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** For tests only: the next pay() call answers paid. */
    public static synchronized void setNextPaid() {
        nextPaid = true;
    }
}
