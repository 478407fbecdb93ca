/* Stand-in for SecVerify's VerifyException: why a sign-in could not be done. */
package com.mob.secverify.common.exception

class VerifyException(message: String) : Exception(message)
