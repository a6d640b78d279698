// Stand-in for the QQ SDK's UiError (an error report; the app reads no member).
package com.tencent.tauth;

public class UiError {
}
