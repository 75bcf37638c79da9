package com.solnetra.gooddoctor.model;

import java.util.Map;

/**
 * Reads the map PayTask.payV2 returns. resultStatus "9000" means the payment succeeded; result
 * is the text Alipay sent back.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
