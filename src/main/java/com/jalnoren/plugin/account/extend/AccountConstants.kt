package com.jalnoren.plugin.account.extend

/**
 * Keys of the account's stored extras and the names of its update events.
 */
object AccountConstants {
    /**
     * Changing the file name or a key leaves values already stored on devices unread. The event
     * names below must match exactly on the sending and the listening side.
     */
    const val SP_NAME = "account_user_extend_info"
    const val KEY_BABY_INFO = "key_baby_info"
    const val KEY_USER_TIME_INFO = "key_user_time_info"
    const val ONCE_TAG_ACCOUNT_MIGRATE = "once_tag_account_migrate"

    /** Event: the baby info was answered by the server. */
    const val BABY_INFO_RESPONSE = "baby_info_response"

    /** Event: the use-time settings were answered by the server. */
    const val RESPONSE_USER_TIME_INFO = "response_user_time_info"

    /** Event: the use-time settings changed. */
    const val USER_TIME_UPDATE = "user_time_update"
}
