/*
 * Holds one process-wide QueryDiagnosisBean in a static field, created eagerly. The setter swaps
 * in another bean, and code holding the old reference keeps the old bean.
 */
package com.mpaas.ai.kernel.diagnosis;

import com.mpaas.ai.kernel.diagnosis.bean.QueryDiagnosisBean;

public class QueryDiagnosisManager {
    private static QueryDiagnosisBean queryDiagnosisBean = new QueryDiagnosisBean();
    public static QueryDiagnosisBean getQueryDiagnosisBean() {
        return queryDiagnosisBean;
    }

    public static void setQueryDiagnosisBean(QueryDiagnosisBean queryDiagnosisBean) {
        QueryDiagnosisManager.queryDiagnosisBean = queryDiagnosisBean;
    }
}
