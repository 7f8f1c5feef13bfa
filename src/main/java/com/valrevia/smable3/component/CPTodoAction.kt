package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCPTodo

/**
 * Forwards one BleCPTodo to onCPTodoUpdate; every callback receives the same object.
 */
internal class CPTodoAction(private val cpTodo: BleCPTodo) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onCPTodoUpdate(cpTodo)
    }
}
