// Stand-in for the card render engine (not served, not rebuilt): a call result of the engine (code, description, value).
package com.dalvebex.cube.cubecore.api;

public class CKResult {
    public enum CKResultCode { CKResultOK, CKResultInvalidData }

    private CKResultCode resultCode;
    private String resultDesc;
    private Object result;

    public CKResultCode getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public Object getResult() {
        return result;
    }

    public static class Builder {
        private final CKResult r = new CKResult();

        public Builder setResultCode(CKResultCode code) { r.resultCode = code; return this; }

        public Builder setResultDesc(String desc) { r.resultDesc = desc; return this; }

        public Builder setResult(Object result) { r.result = result; return this; }

        public CKResult build() {
            return r;
        }
    }
}
