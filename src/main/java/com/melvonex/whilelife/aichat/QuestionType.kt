/*
 * Categories a question can fall into, each paired with a lowercase snake_case string value.
 */
package com.melvonex.whilelife.aichat

enum class QuestionType(val value: String) {
    MEDICAL_RELATED_ISSUE("medical_related_issue"),
    WEALTH_RELATED_ISSUE("wealth_related_issue"),
    OTHER_ISSUE("other_issue"),
    COMMAND_ISSUE("command_issue")
}
