/*
 * Gson-mapped model for a nested state.userStatus object holding purposes and vendors maps keyed
 * by string; the fields are private, so these toString overrides are the way to read the contents
 * as text.
 */
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName

data class PrivacySignalsCurrentUserStatus(
    @SerializedName("state")
    private val state: State2
) {
    data class State2(
        @SerializedName("userStatus")
        private val userStatus: UserStatus2
    ) {
        /**
         * Labels the output State and UserStatus, without the 2 suffix, matching the JSON keys.
         */
        override fun toString(): String = "State(userStatus=$userStatus)"

        data class UserStatus2(
            @SerializedName("purposes")
            private val purposes: Map<String, CurrentUserStatus.PurposeStatus> = emptyMap(),
            @SerializedName("vendors")
            private val vendors: Map<String, CurrentUserStatus.VendorStatus> = emptyMap()
        ) {
            override fun toString(): String = "UserStatus(purposes=$purposes, vendors=$vendors)"
        }
    }
}
