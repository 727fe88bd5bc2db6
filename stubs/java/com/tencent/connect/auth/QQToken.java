// Stand-in for the QQ (Tencent Open) SDK (vendor jar, not available): the app's token.
package com.tencent.connect.auth;

public class QQToken {
}
