// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI); the SDK under
// this package name is served by no registry. Only the members the app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	// Hands a share request to the WeChat app; false when it cannot be delivered.
	boolean sendReq(SendMessageToWX.Req req);
}
