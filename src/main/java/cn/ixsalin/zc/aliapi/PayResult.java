package cn.ixsalin.zc.aliapi;

import java.util.Map;

/**
 * The result of PayTask.payV2: resultStatus ("9000" is paid) and result. A null map leaves
 * both null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
