/*
 * Holds an fcm_token and device_id pair as one immutable value.
 */
package com.valledex.africaa.models

data class RequestData(val fcm_token: String, val device_id: String)
