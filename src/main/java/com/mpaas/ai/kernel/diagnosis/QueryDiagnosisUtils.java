/*
 * Supplies a lazily created shared instance with calls to store, read and clear diagnosis text
 * against a Context; getDiagnosis returns an empty string.
 */
package com.mpaas.ai.kernel.diagnosis;

import android.content.Context;

public class QueryDiagnosisUtils {
    private static final String FILENAME = "diagnosis";
    private static QueryDiagnosisUtils instance;

    public static QueryDiagnosisUtils getInstance() {
        if (instance == null) {
            instance = new QueryDiagnosisUtils();
        }
        return instance;
    }

    public void setDiagnosis(Context context, String data){
    }

    public String getDiagnosis(Context context){
        return "";
    }

    public void clear(Context context){
    }
}
