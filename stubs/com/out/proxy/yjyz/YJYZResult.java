// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz;

/** Result of a one-key login: the token (tag), the request id and the operator. */
public class YJYZResult {
    private final String tag;
    private final String seqId;
    private final String operator;

    public YJYZResult(String tag, String seqId, String operator) {
        this.tag = tag;
        this.seqId = seqId;
        this.operator = operator;
    }

    public String getTag() {
        return tag;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getOperator() {
        return operator;
    }
}
