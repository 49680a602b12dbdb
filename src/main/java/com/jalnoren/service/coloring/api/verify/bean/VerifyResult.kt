/*
 * Maps verify outcomes to the integer codes 1, 0 and -1, and fromCode turns any unknown code into
 * Failure.
 */
package com.jalnoren.service.coloring.api.verify.bean

enum class VerifyResult(
    val code: Int
) {
    Success(1), Failure(0), Cancel(-1);

    companion object {
        fun fromCode(code: Int): VerifyResult {
            return entries.find { it.code == code } ?: Failure
        }
    }

    fun isSuccess() = this == Success
    fun isCancel() = this == Cancel
    fun isFailure() = this == Failure
}
