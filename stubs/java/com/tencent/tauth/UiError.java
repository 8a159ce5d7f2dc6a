/*
 * Stand-in for the QQ open SDK's UiError (not served; a share and sign-in service).
 * The error a share ends in.
 */
package com.tencent.tauth;

public class UiError {
}
